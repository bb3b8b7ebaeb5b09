/*
 * Stores and reads electricity tariff applications in the MST_Application table through the
 * inherited SQLite helper, taking input from Bundle keys such as ApplicationName, TariffID,
 * ApplicationID, ElectricityDutyPCT, Type and FixedCharge. insertApplication first calls
 * hasApplication, so a name already used under the same tariff is refused. The list queries join
 * MST_Tariff to attach each application's tariff name. Each method gets a database handle for that
 * call instead of keeping one in a field. The write methods report an SQLException as false rather
 * than throwing it.
 */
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
        // Binds the helper to the file ElectricityBill2.db with schema version 2 and the default
        // cursor factory (null).
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * The name is bound as a query parameter while TariffID is spliced in as text; a missing
     * TariffID key reads as 0 from Bundle.getInt.
     */
    private boolean hasApplication(Bundle args) {
        Cursor cursor = getReadableDatabase().rawQuery("Select * from MST_Application where ApplicationName = ? AND TariffID = "+args.getInt("TariffID")+";",new String[]{String.valueOf(args.getString("ApplicationName"))});
        // moveToFirst is true when at least one row matched, so extra duplicates beyond the first
        // do not change the answer.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * String.valueOf turns a missing ApplicationName into the text "null" rather than binding SQL
     * NULL, so such a row is stored and matched under that literal name.
     */
    public boolean insertApplication(Bundle args) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            // The duplicate check runs before the write, so inserting the name "Domestic" with
            // tariff 1 twice returns true and then false.
            if(hasApplication(args)) return false;
            // Numeric fields are spliced in as text, so duty 5.0 and fixed charge 50.0 appear as
            // "5.0" and "50.0"; missing double keys read as 0.0.
            db.execSQL("INSERT INTO MST_Application ( ApplicationName, ElectricityDutyPCT, TariffID, Type, FixedCharge) VALUES ( ?, " + args.getDouble("ElectricityDutyPCT") + ", " + args.getInt("TariffID") + ", " + args.getInt("Type") + ", " + args.getDouble("FixedCharge") + " );", new Object[]{String.valueOf(args.getString("ApplicationName"))});
            db.close();
            return true;
        } catch (SQLException e) {
            db.close();
            return false;
        }
    }

    /**
     * A missing ApplicationID deletes ID 0. An ID that matches no row still returns true, because
     * a DELETE that removes nothing is not an SQL error.
     */
    public boolean deleteApplication(Bundle args) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.execSQL("DELETE FROM MST_Application WHERE ApplicationID = " + args.getInt("ApplicationID") + ";");
            db.close();
            return true;
        } catch (SQLException e) {
            db.close();
            return false;
        }
    }

    /**
     * Overwrites the name, duty, tariff, type and fixed charge of the row chosen by ApplicationID.
     * Unlike insertApplication it does not check for a duplicate name under the tariff, and an ID
     * that matches nothing still returns true.
     */
    public boolean updateApplication(Bundle args) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.execSQL("UPDATE MST_Application   SET ApplicationName = ?,       ElectricityDutyPCT = " + args.getDouble("ElectricityDutyPCT") + ",       TariffID = " + args.getInt("TariffID") + ",       Type = " + args.getInt("Type") + ",       FixedCharge = " + args.getDouble("FixedCharge") + " WHERE ApplicationID = " + args.getInt("ApplicationID") + ";", new Object[]{String.valueOf(args.getString("ApplicationName"))});
            db.close();
            return true;

        } catch(SQLException e) {
            db.close();
            return false;
        }
    }

    /**
     * The inner join leaves out any application whose TariffID has no MST_Tariff row. An empty
     * result gives an empty list, not null.
     */
    public ArrayList<Application> getAllApplications() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT app.ApplicationID,app.ApplicationName,app.ElectricityDutyPCT,app.Type,app.FixedCharge,tariff.TariffName,app.TariffID FROM MST_Application app INNER JOIN MST_Tariff tariff ON app.TariffID = tariff.TariffID;", null);
        ArrayList<Application> applications = new ArrayList<>();
        // moveToFirst guards the do-while so the loop body never reads from an empty cursor.
        if(cursor.moveToFirst()) {
             do {
                Application application = new Application();
                // Columns are found by name, so the SELECT order can change freely; a column
                // missing from the SELECT makes getColumnIndex return -1.
                application.setApplicationId(cursor.getInt(cursor.getColumnIndex("ApplicationID")));
                application.setApplicationName(cursor.getString(cursor.getColumnIndex("ApplicationName")));
                application.setElectricityDutyPct(cursor.getDouble(cursor.getColumnIndex("ElectricityDutyPCT")));
                application.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                application.setFixedCharge(cursor.getDouble(cursor.getColumnIndex("FixedCharge")));
                application.setTariffId(cursor.getInt(cursor.getColumnIndex("TariffID")));
                application.setTariffName(cursor.getString(cursor.getColumnIndex("TariffName")));
                applications.add(application);
             } while(cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return applications;
    }

    /**
     * Returns 0 when no row matches; when several match, the first row the query returns wins.
     */
    public int getApplicationId(String applicationName,int tariffId) {
        int applicationId = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select ApplicationID from MST_Application where ApplicationName = ? And TariffID = " + tariffId + ";", new String[]{String.valueOf(applicationName)});

        if(cursor.moveToFirst()) applicationId = cursor.getInt(cursor.getColumnIndex("ApplicationID"));

        db.close();
        cursor.close();

        return applicationId;
    }

    /**
     * Same mapping as getAllApplications, limited to one tariff; a tariff with no applications
     * gives an empty list.
     */
    public ArrayList<Application> getApplicationsByTariff(int tariffId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT app.ApplicationID,app.ApplicationName,app.ElectricityDutyPCT,app.Type,app.FixedCharge,tariff.TariffName,app.TariffID FROM MST_Application app INNER JOIN MST_Tariff tariff ON app.TariffID = tariff.TariffID where tariff.TariffID = "+tariffId+";", null);

        ArrayList<Application> applications = new ArrayList<>();
        if(cursor.moveToFirst()) {
             do {
                Application application = new Application();
                application.setApplicationId(cursor.getInt(cursor.getColumnIndex("ApplicationID")));
                application.setApplicationName(cursor.getString(cursor.getColumnIndex("ApplicationName")));
                application.setElectricityDutyPct(cursor.getDouble(cursor.getColumnIndex("ElectricityDutyPCT")));
                application.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                application.setFixedCharge(cursor.getDouble(cursor.getColumnIndex("FixedCharge")));
                application.setTariffId(cursor.getInt(cursor.getColumnIndex("TariffID")));
                application.setTariffName(cursor.getString(cursor.getColumnIndex("TariffName")));
                applications.add(application);
            } while(cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return applications;
    }

    /**
     * Returns an empty string when no row has both the given ID and the given tariff.
     */
    public String getApplicationName(int applicationId,int tariffId) {
        String applicationName = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select ApplicationName from MST_Application where ApplicationID = " + applicationId + " And TariffID = " + tariffId + ";", null);
        if(cursor.moveToFirst()) applicationName = cursor.getString(cursor.getColumnIndex("ApplicationName"));

        db.close();
        cursor.close();

        return applicationName;
    }

    /**
     * No join here, so names whose tariff has no MST_Tariff row are still listed, unlike
     * getApplicationsByTariff.
     */
    public ArrayList<String> getApplicationNamesByTariff(int tariffId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select ApplicationName from MST_Application where TariffID = "+tariffId+";", null);
        ArrayList<String> applicationNames = new ArrayList<>();

        if(cursor.moveToFirst()) {
             do {
                applicationNames.add(cursor.getString(cursor.getColumnIndex("ApplicationName")));
             } while(cursor.moveToNext());
        }

        db.close();
        cursor.close();

        return applicationNames;
    }
}
