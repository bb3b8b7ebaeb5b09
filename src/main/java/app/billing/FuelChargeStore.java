/*
 * Maintains MST_FuelCharge, which holds one rate per unit for each tariff. The insert check allows
 * only one row per TariffID. It also reports the highest rate and can write a single rate into
 * every row. Each method opens and closes its own handle. The write methods return false on
 * SQLException.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.FuelCharge;
import util.NumberUtils;

public class FuelChargeStore extends DatabaseHelper {
    public FuelChargeStore(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * The tariff id is turned into text for the existence check, so 4 is looked up as "4". A match
     * returns false before any insert runs.
     */
    public boolean insertFuelCharge(Bundle bundle){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (NumberUtils.exists(this,"MST_FuelCharge","TariffID",String.valueOf(bundle.getInt("TariffID")))) {
                db.close();
                return false;
            }
            String insertion = "INSERT INTO MST_FuelCharge (TariffID,RatePerUnit) VALUES (" + bundle.getInt("TariffID") + "," + bundle.getDouble("RatePerUnit") + ");";
            db.execSQL(insertion);
            db.close();
            return true;
        }catch (SQLException ex){
            db.close();
            return false;
        }
    }

    public boolean deleteFuelCharge(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM MST_FuelCharge WHERE FuelChargeID = "+bundle.getInt("FuelChargeID")+";");
            db.close();
            return true;
        }catch (SQLException e){
            db.close();
            return false;
        }
    }

    public boolean updateFuelCharge(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // No TariffID check is made here, so after an update two rows can share a tariff.
            db.execSQL("UPDATE MST_FuelCharge " +
                    "  SET TariffID = " + bundle.getInt("TariffID") +
                    ", RatePerUnit = " + bundle.getDouble("RatePerUnit") +
                    " WHERE FuelChargeID = " + bundle.getInt("FuelChargeID") + ";");
            db.close();
            return true;
        }catch (SQLException ex){
            return false;
        }
    }

    /**
     * MAX over an empty table still yields one row, holding NULL, which getDouble reads as 0. A
     * result of 0 therefore means either no rows or a real maximum of zero.
     */
    public double getMaxRatePerUnit(){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(RatePerUnit) as max FROM MST_FuelCharge;",null);
        double max = 0;
        if (cursor.moveToFirst()) {
            max = cursor.getDouble(cursor.getColumnIndex("max"));
        }
        cursor.close();
        db.close();
        return max;
    }

    /**
     * SELECT * over the join returns TariffID from both tables; getColumnIndex picks one, and the
     * join condition makes them equal. Fuel charges whose tariff row is missing are left out.
     * TariffName, TariffFullName and Sequence come from MST_Tariff.
     */
    public ArrayList<FuelCharge> getFuelCharges(){
        SQLiteDatabase db=this.getReadableDatabase();
        String getFuelCharges = "SELECT * " +
                "FROM MST_FuelCharge " +
                "INNER JOIN MST_Tariff ON MST_FuelCharge.TariffID = MST_Tariff.TariffID";
        Cursor cursor = db.rawQuery(getFuelCharges,null);
        ArrayList<FuelCharge> fuelCharges= new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                FuelCharge fc = new FuelCharge();
                fc.setFuelChargeId(cursor.getInt(cursor.getColumnIndex("FuelChargeID")));
                fc.setRatePerUnit(cursor.getDouble(cursor.getColumnIndex("RatePerUnit")));
                fc.setTariffId(cursor.getInt(cursor.getColumnIndex("TariffID")));
                fc.setTariffName(cursor.getString(cursor.getColumnIndex("TariffName")));
                fc.setTariffFullName(cursor.getString(cursor.getColumnIndex("TariffFullName")));
                fc.setSequence(cursor.getInt(cursor.getColumnIndex("Sequence")));
                fuelCharges.add(fc);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fuelCharges;
    }

    /**
     * Sets RatePerUnit on every row at once, with no WHERE clause. True means the statement ran,
     * not that any rows existed.
     */
    public boolean updateAllRatePerUnit(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            db.execSQL("update MST_FuelCharge SET RatePerUnit = " + bundle.getDouble("RatePerUnit") + ";");
            db.close();
            return true;
        }catch (SQLException ex){
            return false;
        }
    }
}
