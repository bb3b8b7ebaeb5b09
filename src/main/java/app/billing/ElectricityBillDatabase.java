package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.Application;

public class ElectricityBillDatabase extends DatabaseHelper {
    public ElectricityBillDatabase(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * True when a row with this name and tariff exists. String.valueOf turns a missing name into
     * "null".
     */
    private boolean hasApplication(Bundle args) {
        Cursor cursor = getReadableDatabase().rawQuery("Select * from MST_Application where ApplicationName = ? AND TariffID = "+args.getInt("TariffID")+";",new String[]{String.valueOf(args.getString("ApplicationName"))});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public boolean insertApplication(Bundle args) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();

        try {
            // A duplicate name within the same tariff is refused and reports false.
            if(hasApplication(args)) return false;
            // Only the name is bound; numbers are written into the SQL text. Missing Bundle keys
            // become 0 or 0.0.
            sQLiteDatabase.execSQL("INSERT INTO MST_Application ( ApplicationName, ElectricityDutyPCT, TariffID, Type, FixedCharge) VALUES ( ?, " + args.getDouble("ElectricityDutyPCT") + ", " + args.getInt("TariffID") + ", " + args.getInt("Type") + ", " + args.getDouble("FixedCharge") + " );", new Object[]{String.valueOf(args.getString("ApplicationName"))});
            sQLiteDatabase.close();
            return true;
        } catch (SQLException sQLException) {
            // The connection is closed on SQLException too before reporting failure.
            sQLiteDatabase.close();
            return false;
        }
    }

    public boolean deleteApplication(Bundle args) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();

        try {
            // Reports true even when no row had this ID.
            sQLiteDatabase.execSQL("DELETE FROM MST_Application WHERE ApplicationID = " + args.getInt("ApplicationID") + ";");
            sQLiteDatabase.close();
            return true;
        } catch (SQLException sQLException) {
            sQLiteDatabase.close();
            return false;
        }
    }

    public boolean updateApplication(Bundle args) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();

        try {
            // Overwrites every column of the row with this ID; true even if no row matched.
            sQLiteDatabase.execSQL("UPDATE MST_Application   SET ApplicationName = ?,       ElectricityDutyPCT = " + args.getDouble("ElectricityDutyPCT") + ",       TariffID = " + args.getInt("TariffID") + ",       Type = " + args.getInt("Type") + ",       FixedCharge = " + args.getDouble("FixedCharge") + " WHERE ApplicationID = " + args.getInt("ApplicationID") + ";", new Object[]{String.valueOf(args.getString("ApplicationName"))});
            sQLiteDatabase.close();
            return true;

        } catch(SQLException sQLException) {
            sQLiteDatabase.close();
            return false;
        }
    }

    public ArrayList<Application> getAllApplications() {
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        // The inner join leaves out applications whose TariffID has no MST_Tariff row.
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT app.ApplicationID,app.ApplicationName,app.ElectricityDutyPCT,app.Type,app.FixedCharge,tariff.TariffName,app.TariffID FROM MST_Application app INNER JOIN MST_Tariff tariff ON app.TariffID = tariff.TariffID;", null);
        ArrayList<Application> arrayList = new ArrayList<>();
        // No rows gives an empty list, never null.
        if(rawQuery.moveToFirst()) {
             do {
                Application application = new Application();
                // Columns are found by name, so the SELECT column order can change freely.
                application.setApplicationId(rawQuery.getInt(rawQuery.getColumnIndex("ApplicationID")));
                application.setApplicationName(rawQuery.getString(rawQuery.getColumnIndex("ApplicationName")));
                application.setElectricityDutyPct(rawQuery.getDouble(rawQuery.getColumnIndex("ElectricityDutyPCT")));
                application.setType(rawQuery.getInt(rawQuery.getColumnIndex("Type")));
                application.setFixedCharge(rawQuery.getDouble(rawQuery.getColumnIndex("FixedCharge")));
                application.setTariffId(rawQuery.getInt(rawQuery.getColumnIndex("TariffID")));
                application.setTariffName(rawQuery.getString(rawQuery.getColumnIndex("TariffName")));
                arrayList.add(application);
             } while(rawQuery.moveToNext());
        }

        rawQuery.close();
        sQLiteDatabase.close();

        return arrayList;
    }

    public int getApplicationId(String str,int tId) {
        // Stays 0 when nothing matches; with several matches only the first row is used.
        int i = 0;
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        Cursor rawQuery = sQLiteDatabase.rawQuery("select ApplicationID from MST_Application where ApplicationName = ? And TariffID = " + tId + ";", new String[]{String.valueOf(str)});

        if(rawQuery.moveToFirst()) i = rawQuery.getInt(rawQuery.getColumnIndex("ApplicationID"));

        sQLiteDatabase.close();
        rawQuery.close();

        return i;
    }

    public ArrayList<Application> getApplicationsByTariff(int tId) {
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        // Same mapping as getAllApplications, limited to one tariff.
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT app.ApplicationID,app.ApplicationName,app.ElectricityDutyPCT,app.Type,app.FixedCharge,tariff.TariffName,app.TariffID FROM MST_Application app INNER JOIN MST_Tariff tariff ON app.TariffID = tariff.TariffID where tariff.TariffID = "+tId+";", null);

        ArrayList<Application> arrayList = new ArrayList<>();
        if(rawQuery.moveToFirst()) {
             do {
                Application application = new Application();
                application.setApplicationId(rawQuery.getInt(rawQuery.getColumnIndex("ApplicationID")));
                application.setApplicationName(rawQuery.getString(rawQuery.getColumnIndex("ApplicationName")));
                application.setElectricityDutyPct(rawQuery.getDouble(rawQuery.getColumnIndex("ElectricityDutyPCT")));
                application.setType(rawQuery.getInt(rawQuery.getColumnIndex("Type")));
                application.setFixedCharge(rawQuery.getDouble(rawQuery.getColumnIndex("FixedCharge")));
                application.setTariffId(rawQuery.getInt(rawQuery.getColumnIndex("TariffID")));
                application.setTariffName(rawQuery.getString(rawQuery.getColumnIndex("TariffName")));
                arrayList.add(application);
            } while(rawQuery.moveToNext());
        }

        rawQuery.close();
        sQLiteDatabase.close();

        return arrayList;
    }

    public String getApplicationName(int i,int tId) {
        // An empty string means no application with this ID and tariff.
        String str = "";
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        Cursor rawQuery = sQLiteDatabase.rawQuery("select ApplicationName from MST_Application where ApplicationID = " + i + " And TariffID = " + tId + ";", null);
        if(rawQuery.moveToFirst()) str = rawQuery.getString(rawQuery.getColumnIndex("ApplicationName"));

        sQLiteDatabase.close();
        rawQuery.close();

        return str;
    }

    public ArrayList<String> getApplicationNamesByTariff(int tId) {
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        // An unknown tariff gives an empty list.
        Cursor rawQuery = sQLiteDatabase.rawQuery("select ApplicationName from MST_Application where TariffID = "+tId+";", null);
        ArrayList<String> arrayList = new ArrayList<>();

        if(rawQuery.moveToFirst()) {
             do {
                arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("ApplicationName")));
             } while(rawQuery.moveToNext());
        }

        sQLiteDatabase.close();
        rawQuery.close();

        return arrayList;
    }
}
