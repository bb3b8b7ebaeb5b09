/*
 * Keeps MST_HT_FuelSurcharge, a per-unit surcharge for each tariff, edited through Bundles
 * carrying htTariffID, RatePerUnit and htFuelSurchargeID. insertFuelSurcharge refuses a tariff
 * that already has a row. updateFuelSurcharge writes the new tariff and rate without that check.
 * getFuelSurcharges joins MST_HT_Tariff to add the tariff name. Numbers are spliced into the SQL
 * as text rather than bound.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import model.FuelSurcharge;
import util.NumberUtils;

import java.util.ArrayList;

public class FuelSurchargeDao extends DatabaseHelper {
    public FuelSurchargeDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    public boolean insertFuelSurcharge(Bundle bundle) {
        // The writable handle is opened before the duplicate check, so the refusal path closes it
        // before returning false.
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            // Only one fuel surcharge per tariff
            if (NumberUtils.exists(this,
                    "MST_HT_FuelSurcharge",
                    "htTariffID",
                    String.valueOf(bundle.getInt("htTariffID")))) {
                db.close();
                return false;
            }

            // A missing key reads as 0 from getInt and 0.0 from getDouble. So tariff 4 at 0.35
            // writes VALUES (4,0.35), and an empty Bundle writes VALUES (0,0.0). htFuelSurchargeID
            // is left to the table.
            db.execSQL("INSERT INTO MST_HT_FuelSurcharge (htTariffID,RatePerUnit) " +
                        "VALUES "       + "("+ bundle.getInt("htTariffID")+","+
                                        bundle.getDouble("RatePerUnit") +");"  );
            db.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql)
        {
            db.close();
            return false;
        }
    }

    public boolean deleteFuelSurcharge(Bundle bundle) {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            // Removes by id. An absent htFuelSurchargeID reads as 0, and true comes back whether
            // or not a row matched.
            db.execSQL("DELETE FROM MST_HT_FuelSurcharge" +
                        " WHERE htFuelSurchargeID" +
                        " = " + bundle.getInt("htFuelSurchargeID") + ";");

            db.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql)
        {
            db.close();
            return false;
        }
    }

    public boolean updateFuelSurcharge(Bundle bundle) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // Both columns are rewritten by id. For example, id 9, tariff 4 and rate 0.4 give SET
            // htTariffID = 4, RatePerUnit = 0.4 WHERE htFuelSurchargeID = 9.
            db.execSQL("UPDATE MST_HT_FuelSurcharge" +
                            "   SET htTariffID = " + bundle.getInt("htTariffID") + "," +
                            " RatePerUnit = " + bundle.getDouble("RatePerUnit") +
                            " " + "WHERE htFuelSurchargeID = " +
                                bundle.getInt("htFuelSurchargeID") + ";");
            db.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql) {
            db.close();
            return false;
        }
    }

    public ArrayList<FuelSurcharge> getFuelSurcharges() {
        SQLiteDatabase db = this.getReadableDatabase();

        // The inner join drops surcharges whose tariff row is missing, and tariffs that have no
        // surcharge.
        String selectQuery = "select "+
                            "MST_HT_Tariff.htTariffID,"+
                            "MST_HT_Tariff.htTariffName,"+
                            "MST_HT_FuelSurcharge.htFuelSurchargeID,"+
                            "MST_HT_FuelSurcharge.RatePerUnit" +
                            " from MST_HT_Tariff" +
                            " INNER JOIN MST_HT_FuelSurcharge" +
                            " ON "
                            + "MST_HT_Tariff.htTariffID = "
                            + "MST_HT_FuelSurcharge.htTariffID;" ;

        Cursor rs = db.rawQuery(selectQuery, null);

        ArrayList<FuelSurcharge> fuelSurchargeArrayList = new ArrayList<>();

        // An empty join leaves the list empty. The cursor is closed before the database on this
        // path.
        if (rs.moveToFirst())
        {
            do {
                FuelSurcharge fuelSurchargeObj = new FuelSurcharge();

                fuelSurchargeObj.setTariffId(rs.getInt(rs.getColumnIndex("htTariffID")));
                fuelSurchargeObj.setTariffName(rs.getString(rs.getColumnIndex("htTariffName")));
                fuelSurchargeObj.setFuelSurchargeId(rs.getInt(rs.getColumnIndex("htFuelSurchargeID")));
                fuelSurchargeObj.setRatePerUnit(rs.getDouble(rs.getColumnIndex("RatePerUnit")));

                fuelSurchargeArrayList.add(fuelSurchargeObj);
            }
            while (rs.moveToNext());
        }

        rs.close();
        db.close();

        return fuelSurchargeArrayList;
    }
}
