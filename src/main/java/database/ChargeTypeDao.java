/*
 * Lists every row of MST_HT_ChargeType as ChargeType objects holding id and name, with no filter
 * or sort.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.ChargeType;

import java.util.ArrayList;

public class ChargeTypeDao extends DatabaseHelper {
    public ChargeTypeDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    public ArrayList<ChargeType> getChargeTypes()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM MST_HT_ChargeType";
        Cursor rs = db.rawQuery(selectQuery, null);

        ArrayList<ChargeType> chargeTypes = new ArrayList<>();
        // An empty table skips the loop and returns an empty list. Columns are looked up by name,
        // so the select-all query only needs htChargeTypeID and htChargeTypeName to exist.
        if (rs.moveToFirst())
        {
            do{
                ChargeType cTObj = new ChargeType();
                cTObj.setChargeTypeId(rs.getInt(rs.getColumnIndex("htChargeTypeID")));
                cTObj.setChargeTypeName(rs.getString(rs.getColumnIndex("htChargeTypeName")));
                chargeTypes.add(cTObj);
            }
            while (rs.moveToNext());
        }

        db.close();
        rs.close();

        return chargeTypes;
    }
}
