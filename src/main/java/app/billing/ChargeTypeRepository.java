/*
 * Maintains the MST_ChargeType table of charge categories. It adds, renames and removes entries
 * from Bundle values and reads them back as models, as a list of names, or as an id for a name.
 * Write methods take a Bundle keyed by column name (ChargeTypeID, ChargeTypeName,
 * ChargeTypeSystemCode) and return true or false instead of throwing. Each method opens and closes
 * its own handle on the database file that BillRepository also uses.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.ChargeType;
import util.NumberUtils;

public class ChargeTypeRepository extends DatabaseHelper {

    /**
     * Returns false without inserting when either NumberUtils.exists call returns true for the
     * name or the system code, and also on SQLException. The writable handle is opened before
     * these checks and closed on every path.
     */
    public boolean insertChargeType(Bundle bundle){
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            if (NumberUtils.exists(this, "MST_ChargeType", "ChargeTypeName", bundle.getString("ChargeTypeName"))
                    || NumberUtils.exists(this, "MST_ChargeType", "ChargeTypeSystemCode", bundle.getString("ChargeTypeSystemCode"))){
                database.close();
                return false;
            }else {
                database.execSQL("INSERT INTO MST_ChargeType (ChargeTypeName,ChargeTypeSystemCode) VALUES " +
                        "(?,?);", new Object[]{String.valueOf(bundle.getString("ChargeTypeName")), String.valueOf(bundle.getString("ChargeTypeSystemCode"))});
                database.close();
                return true;
            }
        }catch (SQLException e){
            database.close();
            return false;
        }
    }

    /**
     * Bundle.getInt yields 0 when ChargeTypeID is absent. True is returned whether or not any row
     * was deleted.
     */
    public boolean deleteChargeType(Bundle bundle){
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            database.execSQL("DELETE FROM MST_ChargeType WHERE ChargeTypeID = " + bundle.getInt("ChargeTypeID") + ";");
            database.close();
            return true;
        }catch (SQLException e){
            database.close();
            return false;
        }
    }

    /**
     * Overwrites both text columns of the row with the given ChargeTypeID. The exists checks from
     * insertChargeType are not run here, and true is returned even when no row has that id.
     */
    public boolean updateChargeType(Bundle bundle){
        SQLiteDatabase database = this.getWritableDatabase();

            try {
                database.execSQL("UPDATE MST_ChargeType SET ChargeTypeName = ?, ChargeTypeSystemCode = ?" +
                        " WHERE ChargeTypeID = " + bundle.getInt("ChargeTypeID") + ";",
                        new Object[]{String.valueOf(bundle.getString("ChargeTypeName")), String.valueOf(bundle.getString("ChargeTypeSystemCode"))});
                database.close();
                return true;
            }catch (SQLException e){
                database.close();
                return false;
            }

    }

    /**
     * Returns the id of the first row with exactly this name, or 0 when none matches; a null name
     * is bound as the text "null".
     */
    public int getChargeTypeId(String chargeTypeName){
        SQLiteDatabase database = this.getReadableDatabase();
        int chargeTypeId = 0;
        Cursor chargeTypeCursor = database.rawQuery("select ChargeTypeID from MST_ChargeType where ChargeTypeName = ?;",
                new String[]{String.valueOf(chargeTypeName)});
        if (chargeTypeCursor.moveToFirst()){
            chargeTypeId = chargeTypeCursor.getInt(chargeTypeCursor.getColumnIndex("ChargeTypeID"));
        }
        database.close();
        chargeTypeCursor.close();
        return chargeTypeId;
    }

    /**
     * Without ORDER BY, list order follows SQLite's row order; an empty table gives an empty list.
     */
    public ArrayList<ChargeType> getAllChargeTypes(){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor chargeTypeCursor = database.rawQuery("SELECT * FROM MST_ChargeType", null);
        ArrayList<ChargeType> chargeTypes = new ArrayList<>();
        if (chargeTypeCursor.moveToFirst()){
            do {
                ChargeType chargeType = new ChargeType();
                chargeType.setChargeTypeId(chargeTypeCursor.getInt(chargeTypeCursor.getColumnIndex("ChargeTypeID")));
                chargeType.setChargeTypeName(chargeTypeCursor.getString(chargeTypeCursor.getColumnIndex("ChargeTypeName")));
                chargeType.setChargeTypeSystemCode(chargeTypeCursor.getString(chargeTypeCursor.getColumnIndex("ChargeTypeSystemCode")));
                chargeTypes.add(chargeType);
            }while (chargeTypeCursor.moveToNext());
        }
        database.close();
        chargeTypeCursor.close();
        return chargeTypes;
    }

    /**
     * Names only, in the same unspecified order as getAllChargeTypes; an empty table yields an
     * empty list.
     */
    public ArrayList<String> getChargeTypeNames(){
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor chargeTypeNameCursor = database.rawQuery("select ChargeTypeName from MST_ChargeType;", null);
        ArrayList<String> chargeTypeNames = new ArrayList<>();
        if (chargeTypeNameCursor.moveToFirst()){
            do {
                chargeTypeNames.add(chargeTypeNameCursor.getString(chargeTypeNameCursor.getColumnIndex("ChargeTypeName")));
            }while (chargeTypeNameCursor.moveToNext());
        }
        database.close();
        chargeTypeNameCursor.close();
        return chargeTypeNames;
    }

    /**
     * Uses the same file name and version as BillRepository, so both see the same tables.
     */
    public ChargeTypeRepository(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }
}
