/*
 * Stores and queries rows of MST_User in the shared ElectricityBill2.db database, taking input as
 * Bundle values under the keys IsBPL, ContractDemand, PhaseID, ApplicationID, TariffID and UserID.
 * Each method opens a handle from DatabaseHelper, runs one statement built by concatenating those
 * values into SQL, closes the handle and returns. Writes return false only when SQLException is
 * thrown. getUserId finds a user by all five attribute values, and getUsers joins each user to its
 * application, that application's tariff and the user's phase.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import model.UserRecord;

import java.util.ArrayList;

public class UserDao extends database.DatabaseHelper {

    public UserDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * Add new user
     */
    public boolean addUser(Bundle bundleData) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Bundle.getInt and getDouble return 0 for a missing key, so a bundle without PhaseID
            // inserts PhaseID 0 instead of failing; the caller must set every key.
            db.execSQL(
                    "INSERT INTO MST_User ( " +
                            "IsBPL, ContractDemand, PhaseID, ApplicationID, TariffID " +
                            ") VALUES ( " +
                            bundleData.getInt("IsBPL") + ", " +
                            bundleData.getDouble("ContractDemand") + ", " +
                            bundleData.getInt("PhaseID") + ", " +
                            bundleData.getInt("ApplicationID") + ", " +
                            bundleData.getInt("TariffID") +
                            " );"
            );
            db.close();
            return true;
        } catch (SQLException e) {
            db.close();
            return false;
        }
    }

    /**
     * Delete user
     */
    public boolean deleteUser(Bundle bundleData) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // A missing UserID key reads as 0 and targets UserID 0. True is returned whether or
            // not any row matched.
            db.execSQL(
                    "DELETE FROM MST_User WHERE UserID = " +
                            bundleData.getInt("UserID") + ";"
            );
            db.close();
            return true;
        } catch (SQLException e) {
            db.close();
            return false;
        }
    }

    /**
     * Update user
     */
    public boolean updateUser(Bundle bundleData) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Overwrites all five attributes at once, so the bundle must carry current values for
            // each; an absent key writes 0 into that column.
            db.execSQL(
                    "UPDATE MST_User " +
                            "  SET IsBPL = " + bundleData.getInt("IsBPL") + ", " +
                            "      ContractDemand = " + bundleData.getDouble("ContractDemand") + ", " +
                            "      PhaseID = " + bundleData.getInt("PhaseID") + ", " +
                            "      ApplicationID = " + bundleData.getInt("ApplicationID") + ", " +
                            "      TariffID = " + bundleData.getInt("TariffID") +
                            " WHERE UserID = " + bundleData.getInt("UserID") + ";"
            );
            db.close();
            return true;
        } catch (SQLException e) {
            db.close();
            return false;
        }
    }

    /**
     * Check user and get User ID
     */
    public int getUserId(Bundle bundleData) {
        SQLiteDatabase db = getReadableDatabase();
        int userId = 0;

        // Matches only when all five values are equal. ContractDemand is compared through the
        // double's text form, for example 5.0 gives ContractDemand = 5.0. Returns 0 when nothing
        // matches, and the first UserID when several users share the same values.
        Cursor cursor = db.rawQuery(
                "select UserID from MST_User where IsBPL = " + bundleData.getInt("IsBPL")
                        + " AND ContractDemand = " + bundleData.getDouble("ContractDemand")
                        + " AND PhaseID = " + bundleData.getInt("PhaseID")
                        + " AND ApplicationID = " + bundleData.getInt("ApplicationID")
                        + " AND TariffID = " + bundleData.getInt("TariffID") + ";",
                null
        );

        if (cursor.moveToFirst()) {
            userId = cursor.getInt(cursor.getColumnIndex("UserID"));
        }

        db.close();
        cursor.close();
        return userId;
    }

    /**
     * Get all users
     */
    public ArrayList<UserRecord> getUsers() {
        SQLiteDatabase db = getReadableDatabase();

        // Inner joins drop any user whose ApplicationID, application TariffID or PhaseID has no
        // matching row. Tariff columns are reached through MST_Application.TariffID, not
        // MST_User.TariffID, so the returned TariffID and TariffName belong to the application.
        Cursor cursor = db.rawQuery(
                "SELECT user.UserID," +
                        "user.isBPL," +
                        "user.ContractDemand," +
                        "chargeType.PhaseName," +
                        "chargeType.PhaseValue," +
                        "app.ApplicationID," +
                        "app.ApplicationName," +
                        "app.ElectricityDutyPCT," +
                        "tariff.TariffID," +
                        "tariff.TariffName " +

                        "FROM MST_User user " +
                        "INNER JOIN MST_Application app " +
                        "ON user.ApplicationID = app.ApplicationID " +
                        "INNER JOIN MST_Tariff tariff " +
                        "ON app.TariffID = tariff.TariffID " +
                        "INNER JOIN MST_Phase chargeType " +
                        "ON user.PhaseID = chargeType.PhaseID;",
                null
        );

        ArrayList<UserRecord> users = new ArrayList<>();

        // An empty result leaves the list empty; each joined row becomes one UserRecord.
        if (cursor.moveToFirst()) {
            do {
                UserRecord userData = new UserRecord();

                userData.setUserId(cursor.getInt(cursor.getColumnIndex("UserID")));
                userData.setIsBPL(cursor.getInt(cursor.getColumnIndex("IsBPL")));
                userData.setContractDemand(cursor.getDouble(cursor.getColumnIndex("ContractDemand")));
                userData.setPhaseName(cursor.getString(cursor.getColumnIndex("PhaseName")));
                userData.setPhaseValue(cursor.getInt(cursor.getColumnIndex("PhaseValue")));
                userData.setApplicationId(cursor.getInt(cursor.getColumnIndex("ApplicationID")));
                userData.setApplicationName(cursor.getString(cursor.getColumnIndex("ApplicationName")));
                // ElectricityDutyPCT is read as text, not as a number.
                userData.setElectricityDutyPct(cursor.getString(cursor.getColumnIndex("ElectricityDutyPCT")));
                userData.setTariffId(cursor.getInt(cursor.getColumnIndex("TariffID")));
                userData.setTariffName(cursor.getString(cursor.getColumnIndex("TariffName")));

                users.add(userData);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return users;
    }
}
