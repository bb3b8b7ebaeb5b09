/*
 * Maintains MST_MeterCharge, which holds named charges tied to a tariff and a phase with a rate
 * per unit. Inserts add rows without checking for duplicates, while update and delete target one
 * MeterChargeID. The list read joins in the tariff and phase names. Each method opens and closes
 * its own handle. The write methods return false on SQLException.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.MeterCharge;

public class MeterChargeStore extends DatabaseHelper {
    public MeterChargeStore(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * Binds only the name as a parameter and writes the ids and the rate into the SQL text. If
     * "MeterChargeName" is missing, String.valueOf stores the text "null".
     */
    public boolean insertMeterCharge(Bundle bundle){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String insertion = "INSERT INTO MST_MeterCharge (TariffID, RatePerUnit, PhaseID, MeterChargeName) VALUES (" +
                                bundle.getInt("TariffID")+", "+
                                bundle.getDouble("RatePerUnit")+", "+
                                bundle.getInt("PhaseID")+", ?);";
            db.execSQL(insertion, new Object[]{String.valueOf(bundle.getString("MeterChargeName"))});
            db.close();
            return true;
        }catch (SQLException ex){
            db.close();
            return false;
        }
    }

    public boolean deleteMeterCharge(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // A missing "MeterChargeID" key reads as 0 through Bundle.getInt. The statement
            // removes at most the rows with that id and returns true either way.
            db.execSQL("DELETE FROM MST_MeterCharge WHERE MeterChargeID = "+bundle.getInt("MeterChargeID"));
            db.close();
            return true;
        }catch (SQLException e){
            db.close();
            return false;
        }
    }

    public boolean updateMeterCharge(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // Rewrites the name, phase, rate and tariff of the row with this MeterChargeID. The
            // only bound value is the name.
            db.execSQL("UPDATE MST_MeterCharge " +
                    "SET MeterChargeName = ?, " +
                    "PhaseID = " + bundle.getInt("PhaseID") + ", RatePerUnit = " + bundle.getDouble("RatePerUnit") + ", " +
                    "TariffID = " + bundle.getInt("TariffID") + " " +
                    "WHERE MeterChargeID = " + bundle.getInt("MeterChargeID") + " ",
                    new Object[]{String.valueOf(bundle.getString("MeterChargeName"))});
            db.close();
            return true;
        }catch (SQLException ex){
            return false;
        }
    }

    /**
     * Inner joins to MST_Tariff and MST_Phase, so a meter charge whose tariff or phase row is
     * missing is left out. The table aliases keep each selected column name single, so
     * getColumnIndex finds it.
     */
    public ArrayList<MeterCharge> getMeterCharges(){
        SQLiteDatabase db=this.getReadableDatabase();
        String getMeterCharges = "select mc.MeterChargeID,mc.MeterChargeName,mc.RatePerUnit,mc.PhaseID,p.PhaseName,p.PhaseValue," +
                "mc.TariffID,tariff.TariffName from MST_MeterCharge mc " +
                "INNER JOIN MST_Tariff tariff ON mc.TariffID = tariff.TariffID " +
                "INNER JOIN MST_Phase p ON mc.PhaseID = p.PhaseID;";
        Cursor cursor = db.rawQuery(getMeterCharges,null);
        ArrayList<MeterCharge> meterCharges = new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                MeterCharge mc = new MeterCharge();
                mc.setMeterChargeId(cursor.getInt(cursor.getColumnIndex("MeterChargeID")));
                mc.setMeterChargeName(cursor.getString(cursor.getColumnIndex("MeterChargeName")));
                mc.setRatePerUnit(cursor.getDouble(cursor.getColumnIndex("RatePerUnit")));
                mc.setPhaseId(cursor.getInt(cursor.getColumnIndex("PhaseID")));
                mc.setPhaseName(cursor.getString(cursor.getColumnIndex("PhaseName")));
                mc.setPhaseValue(cursor.getInt(cursor.getColumnIndex("PhaseValue")));
                mc.setTariffId(cursor.getInt(cursor.getColumnIndex("TariffID")));
                mc.setTariffName(cursor.getString(cursor.getColumnIndex("TariffName")));
                meterCharges.add(mc);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return meterCharges;
    }
}
