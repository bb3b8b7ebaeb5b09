/*
 * Keeps MST_HT_MeterCharge, per-unit meter charges tied to tariffs. They are edited through
 * Bundles carrying htMeterChargeID, htTariffID and RatePerUnit, and read back joined with
 * MST_HT_Tariff for the tariff name. Each write opens a writable handle, runs one statement built
 * by concatenation, closes the handle, and returns false only on android.database.SQLException.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import model.MeterCharge;

import java.util.ArrayList;

public class MeterChargeDao extends DatabaseHelper {
    public MeterChargeDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * The caller may supply htMeterChargeID; without the key the table assigns it. Unlike
     * FuelSurchargeDao, nothing here limits a tariff to one row. Values are spliced as text: rate
     * 2.5, tariff 4, id 7 give "VALUES (2.5, 4, 7)".
     */
    public boolean insertMeterCharge(Bundle bundle)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            // containsKey separates an absent id, written as SQL NULL, from a present one. getInt
            // alone would give 0 for an absent key.
            db.execSQL("INSERT INTO MST_HT_MeterCharge (RatePerUnit, htTariffID, htMeterChargeID) VALUES ("
                    + bundle.getDouble("RatePerUnit") + ", "
                    + bundle.getInt("htTariffID") + ", "
                    + (bundle.containsKey("htMeterChargeID") ? bundle.getInt("htMeterChargeID") : "NULL") + ");");
            db.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql)
        {
            db.close();
            return false;
        }
    }

    public boolean deleteMeterCharge(Bundle bundle) {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            // With no htMeterChargeID in the Bundle, getInt gives 0 and the delete targets id 0.
            // True means the statement ran, not that a row was removed.
            db.execSQL("DELETE FROM MST_HT_MeterCharge" +
                        " WHERE htMeterChargeID" +
                        " = " + bundle.getInt("htMeterChargeID"));
            db.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql)
        {
            db.close();
            return false;
        }
    }

    public boolean updateMeterCharge(Bundle bundle) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // htMeterChargeID picks the row, and both other columns are overwritten. For example,
            // id 7, tariff 4 and rate 2.5 yield SET htTariffID = 4, RatePerUnit = 2.5 WHERE
            // htMeterChargeID = 7.
            db.execSQL("UPDATE MST_HT_MeterCharge" +
                            " SET htTariffID" +
                            " = " + bundle.getInt("htTariffID") + ", " +
                            "RatePerUnit" +
                            " = " + bundle.getDouble("RatePerUnit") + ""+" " +
                            "WHERE htMeterChargeID = "+
                                 bundle.getInt("htMeterChargeID"));
            db.close();
            return true;
        }
        catch (android.database.SQLException exceptionSql) {
            db.close();
            return false;
        }
    }

    public ArrayList<MeterCharge> getMeterCharges() {
        SQLiteDatabase db = this.getReadableDatabase();

        // The inner join leaves out meter charges whose tariff row no longer exists. The leading
        // newline is only whitespace to SQLite.
        String selectQuery = "\nselect " +
                "MST_HT_Tariff.htTariffID,"+
                "MST_HT_Tariff.htTariffName,"+
                "MST_HT_MeterCharge.htMeterChargeID,"+
                "MST_HT_MeterCharge.RatePerUnit" +
                " from MST_HT_MeterCharge" +
                " INNER JOIN MST_HT_Tariff" +
                " ON MST_HT_Tariff.htTariffID" +
                " = MST_HT_MeterCharge.htTariffID;";

        Cursor rs = db.rawQuery(selectQuery,null);

        ArrayList<MeterCharge> meterCharges = new ArrayList<>();

        // An empty join skips the loop and returns an empty list.
        if (rs.moveToFirst())
        {
            do {
                MeterCharge meterChargeObj = new MeterCharge();

                meterChargeObj.setTariffId(rs.getInt(rs.getColumnIndex("htTariffID")));
                meterChargeObj.setTariffName(rs.getString(rs.getColumnIndex("htTariffName")));

                meterChargeObj.setMeterChargeId(rs.getInt(rs.getColumnIndex("htMeterChargeID")));
                meterChargeObj.setRatePerUnit(rs.getDouble(rs.getColumnIndex("RatePerUnit")));

                meterCharges.add(meterChargeObj);
            }
            while (rs.moveToNext());
        }
        
        rs.close();
        db.close();

        return meterCharges;
    }
}
