/*
 * Maintains MST_Phase, where each phase has a name, an integer value and a contract demand range,
 * and translates between phase name, id and value. Insertion refuses a phase only when its name
 * and its value both already appear. The lookup methods fall back to 0 or "" when nothing matches.
 * Each method opens and closes its own database handle. The write methods return false on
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
import model.Phase;
import util.NumberUtils;

public class PhaseStore extends DatabaseHelper {
    public PhaseStore(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    public boolean insertPhase(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // Rejected only when both the name and the value are already present
            if (NumberUtils.exists(this,"MST_Phase","PhaseName",bundle.getString("PhaseName")) && NumberUtils.exists(this,"MST_Phase","PhaseValue",String.valueOf(bundle.getInt("PhaseValue")))){
                    db.close();
                    return false;
            }else {
                // Binds only the name. The value and the contract demand bounds go into the text
                // as given, without being compared with each other.
                String insert="INSERT INTO MST_Phase ( PhaseName, PhaseValue, ContractDemandMin, ContractDemandMax ) VALUES (" +
                          "   ?," +
                          "   " + bundle.getInt("PhaseValue") + "," +
                          "   " + bundle.getDouble("ContractDemandMin") + "," +
                          "   " + bundle.getDouble("ContractDemandMax") + " );";
                db.execSQL(insert, new Object[]{String.valueOf(bundle.getString("PhaseName"))});
                db.close();

                return true;
            }
        }catch (SQLException e){
            db.close();
            return false;
        }
    }

    public boolean deletePhase(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // A missing "PhaseID" key reads as 0 through Bundle.getInt. Returns true whether or
            // not a row was deleted.
            db.execSQL("DELETE FROM MST_Phase WHERE PhaseID = "+bundle.getInt("PhaseID")+";");
            db.close();
            return true;
        }catch (SQLException e){
            db.close();
            return false;
        }
    }

    public boolean updatePhase(Bundle bundle){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            // Replaces all four fields of the row with this PhaseID. No duplicate check is done,
            // and true is returned even when the id matches no row.
            db.execSQL("UPDATE MST_Phase " +
                    "  SET PhaseName = ?," +
                    "       PhaseValue = " + bundle.getInt("PhaseValue") + "," +
                    "       ContractDemandMin = " + bundle.getDouble("ContractDemandMin") + "," +
                    "       ContractDemandMax = " + bundle.getDouble("ContractDemandMax") + " WHERE PhaseID = " + bundle.getInt("PhaseID") + ";",
                    new Object[]{String.valueOf(bundle.getString("PhaseName"))});
            db.close();
            return true;
        }catch (SQLException ex){
            db.close();
            return false;
        }
    }

    /**
     * Returns the id of the first row with exactly this name, or 0 when none exists. Names can
     * repeat when their values differ, and SQLite then decides which row comes first.
     */
    public int getPhaseId(String phaseName){
        int id = 0;
        SQLiteDatabase db=this.getReadableDatabase();
        String getPhaseId="select PhaseID from MST_Phase where PhaseName = ?;";
        Cursor cursor=db.rawQuery(getPhaseId,new String[]{String.valueOf(phaseName)});
        if (cursor.moveToFirst()){
            id=cursor.getInt(cursor.getColumnIndex("PhaseID"));
        }
        db.close();
        cursor.close();
        return id;
    }

    /**
     * Returns every phase with all five columns, in table order. On an empty table the list stays
     * empty.
     */
    public ArrayList<Phase> getPhases(){
        SQLiteDatabase db=this.getReadableDatabase();
        String getPhases = "SELECT * FROM MST_Phase";
        Cursor cursor = db.rawQuery(getPhases,null);
        ArrayList<Phase> phases= new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                Phase phase = new Phase();
                phase.setPhaseId(cursor.getInt(cursor.getColumnIndex("PhaseID")));
                phase.setPhaseName(cursor.getString(cursor.getColumnIndex("PhaseName")));
                phase.setPhaseValue(cursor.getInt(cursor.getColumnIndex("PhaseValue")));
                phase.setContractDemandMin(cursor.getDouble(cursor.getColumnIndex("ContractDemandMin")));
                phase.setContractDemandMax(cursor.getDouble(cursor.getColumnIndex("ContractDemandMax")));
                phases.add(phase);
            }while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return phases;
    }

    public ArrayList<String> getPhaseNames(){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("select PhaseName from MST_Phase;",null);
        ArrayList<String> items=new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                items.add(cursor.getString(cursor.getColumnIndex("PhaseName")));
            }while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }

    /**
     * Returns "" rather than null when no row has this id.
     */
    public String getPhaseName(int id){
        String phaseName = "";
        SQLiteDatabase db=this.getReadableDatabase();
        String getPhaseName="select PhaseName from MST_Phase where PhaseID = "+id+";";
        Cursor cursor=db.rawQuery(getPhaseName,null);
        if (cursor.moveToFirst()){
            phaseName=cursor.getString(cursor.getColumnIndex("PhaseName"));
        }
        db.close();
        cursor.close();
        return phaseName;
    }

    /**
     * Returns 0 when no row has this name, which looks the same as a phase whose value is 0.
     * Repeated names follow the same first-row rule as getPhaseId.
     */
    public int getPhaseValue(String phaseName){
        int value = 0;
        SQLiteDatabase db=this.getReadableDatabase();
        String getPhaseValue="select PhaseValue from MST_Phase where PhaseName = ?;";
        Cursor cursor=db.rawQuery(getPhaseValue,new String[]{String.valueOf(phaseName)});
        if (cursor.moveToFirst()){
            value=cursor.getInt(cursor.getColumnIndex("PhaseValue"));
        }
        db.close();
        cursor.close();
        return value;
    }
}
