/*
 * Reads and writes rows of the MST_Tariff table in the ElectricityBill2.db database, mapping them
 * to and from TariffModel objects. Each method opens its own database handle from the inherited
 * DatabaseHelper, runs one statement or query, closes the handle and returns, so no connection
 * state is kept between calls. Writes report success as a boolean and return false when
 * SQLException is thrown. Lookups return empty text, 0, null or an empty list when no row matches.
 * Tariff names serve as a lookup key: addTariff refuses a name already present, and getTariffId
 * and getTariff find rows by name.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;
import model.TariffModel;
import util.NumberUtils;

import java.util.ArrayList;

public class TariffDao extends DatabaseHelper {

    /**
     * Passes the file name ElectricityBill2.db and version 2 to DatabaseHelper; UserDao passes the
     * same pair, so both DAOs open the same database file.
     */
    public TariffDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /* ===============================
       ADD TARIFF
       =============================== */
    public boolean addTariff(TariffModel tariffData) {

        SQLiteDatabase db = getWritableDatabase();
        try {
            // Duplicate guard: if NumberUtils.exists reports the name already stored in
            // MST_Tariff.TariffName, no row is inserted and false is returned. This is the same
            // result as a failed insert, so callers cannot tell the two cases apart.
            if (NumberUtils.exists(this, "MST_Tariff", "TariffName", tariffData.getTariffName())) {
                db.close();
                return false;
            }

            // Numeric and flag values are concatenated into the SQL as literals, while the three
            // text values go through ? placeholders bound in array order. The first ?
            // (TariffFullName) takes the full name, the second (TariffName) the short name and the
            // third (ContractDemandUnit) the unit. Reordering the column list without the array,
            // or the reverse, would store text in the wrong columns. TariffID is not in the column
            // list, so its value is left to the table definition.
            db.execSQL(
                    "INSERT INTO MST_Tariff (" +
                            "IsBillingDays, IsDuration_2, IsDuration_1, IsReactiveUnitConsumed, " +
                            "IsActualMaxDemand, IsBPL, Sequence, TariffFullName, TariffName, " +
                            "FixedChargeDiscountPCT, ContractDemandUnit, IsBillingDemand, " +
                            "IsCalculatedOnType) VALUES (" +
                            tariffData.getIsBillingDays() + ", " +
                            tariffData.getIsDuration2() + ", " +
                            tariffData.getIsDuration1() + ", " +
                            tariffData.getIsReactiveUnitConsumed() + ", " +
                            tariffData.getIsActualMaxDemand() + ", " +
                            tariffData.getIsBPL() + ", " +
                            tariffData.getSequence() + ", " +
                            "?, " +
                            "?," +
                            tariffData.getFixedChargeDiscountPct() + "," +
                            "?," +
                            tariffData.getIsBillingDemand() + ", " +
                            tariffData.getIsCalculatedOnType() +
                            ");",
                    new Object[]{
                            String.valueOf(tariffData.getTariffFullName()),
                            String.valueOf(tariffData.getTariffName()),
                            String.valueOf(tariffData.getContractDemandUnit())
                    }
            );

            db.close();
            return true;

        } catch (SQLException e) {
            // The SQLException is swallowed; the handle is still closed and the caller only sees
            // false.
            db.close();
            return false;
        }
    }

    /* ===============================
       DELETE TARIFF
       =============================== */
    public boolean deleteTariff(int tariffId) {

        SQLiteDatabase db = getWritableDatabase();
        try {
            // execSQL reports no affected-row count, so true means only that the statement ran;
            // deleting an id that does not exist also returns true.
            db.execSQL(
                    "DELETE FROM MST_Tariff WHERE TariffID = " + tariffId + ";"
            );
            db.close();
            return true;
        } catch (SQLException e) {
            db.close();
            return false;
        }
    }

    /* ===============================
       GET CONTRACT DEMAND UNIT
       =============================== */
    public String getContractDemandUnit(int tariffId) {

        SQLiteDatabase db = getReadableDatabase();
        // Stays empty text when no tariff has this id, so callers get "" rather than null for a
        // missing row.
        String result = "";

        Cursor cursor = db.rawQuery(
                "select ContractDemandUnit from MST_Tariff where TariffID = " + tariffId + ";",
                null
        );

        if (cursor.moveToFirst()) {
            result = cursor.getString(
                    cursor.getColumnIndex("ContractDemandUnit"));
        }

        db.close();
        cursor.close();
        return result;
    }

    /* ===============================
       GET DISTINCT CONT. DEMAND UNITS
       =============================== */
    public ArrayList<String> getContractDemandUnits() {

        SQLiteDatabase db = getReadableDatabase();

        // DISTINCT collapses repeated units, so three tariffs sharing one unit add it to the list
        // once.
        Cursor cursor = db.rawQuery(
                "select DISTINCT MST_Tariff.ContractDemandUnit from MST_Tariff;",
                null
        );

        ArrayList<String> units = new ArrayList<>();

        // moveToFirst is false for an empty result, which skips the do-while and returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                units.add(cursor.getString(
                        cursor.getColumnIndex("ContractDemandUnit")));
            } while (cursor.moveToNext());
        }

        db.close();
        cursor.close();
        return units;
    }

    /* ===============================
       GET TARIFF ID BY NAME
       =============================== */
    public int getTariffId(String tariffName) {

        SQLiteDatabase db = getReadableDatabase();
        // Returned unchanged as 0 when no tariff carries this name.
        int id = 0;

        // If several rows share the name, only the first is read; updateTariff does not check for
        // duplicate names.
        Cursor cursor = db.rawQuery(
                "select TariffID from MST_Tariff where TariffName = ?;",
                new String[]{String.valueOf(tariffName)}
        );

        if (cursor.moveToFirst()) {
            id = cursor.getInt(
                    cursor.getColumnIndex("TariffID"));
        }

        db.close();
        cursor.close();
        return id;
    }

    /* ===============================
       GET TARIFF IDS AND NAMES
       =============================== */
    public ArrayList<TariffModel> getTariffs() {

        SQLiteDatabase db = getReadableDatabase();

        // Every column is selected, but only TariffID and TariffName are copied into each model.
        // The other fields keep whatever TariffModel starts them at, so use getTariff when full
        // details are needed.
        Cursor cursor = db.rawQuery(
                "select * from MST_Tariff;",
                null
        );

        ArrayList<TariffModel> tariffs = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                TariffModel tariff = new TariffModel();
                tariff.setTariffId(cursor.getInt(
                        cursor.getColumnIndex("TariffID")));
                tariff.setTariffName(cursor.getString(
                        cursor.getColumnIndex("TariffName")));
                tariffs.add(tariff);
            } while (cursor.moveToNext());
        }

        db.close();
        cursor.close();
        return tariffs;
    }

    /* ===============================
       GET ALL TARIFF NAMES
       =============================== */
    public ArrayList<String> getTariffNames() {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(
                "select TariffName from MST_Tariff;",
                null
        );

        ArrayList<String> names = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(
                        cursor.getColumnIndex("TariffName")));
            } while (cursor.moveToNext());
        }

        db.close();
        cursor.close();
        return names;
    }

    /* ===============================
       GET TARIFF NAME BY ID
       =============================== */
    public String getTariffName(int tariffId) {

        SQLiteDatabase db = getReadableDatabase();
        // Stays empty text when the id matches no row.
        String name = "";

        Cursor cursor = db.rawQuery(
                "select TariffName from MST_Tariff where TariffID = " + tariffId + ";",
                null
        );

        if (cursor.moveToFirst()) {
            name = cursor.getString(
                    cursor.getColumnIndex("TariffName"));
        }

        db.close();
        cursor.close();
        return name;
    }

    /* ===============================
       GET TARIFF DETAILS
       =============================== */
    public TariffModel getTariff(String tariffName) {

        SQLiteDatabase db = getReadableDatabase();
        // Stays null when no row has this name, so callers must check for null before using the
        // result.
        TariffModel tariff = null;

        Cursor cursor = db.rawQuery(
                "select * from MST_Tariff where TariffName = ?;",
                new String[]{String.valueOf(tariffName)}
        );

        // Copies every column that addTariff writes except Sequence, plus TariffID.
        if (cursor.moveToFirst()) {
            tariff = new TariffModel();
            tariff.setTariffId(cursor.getInt(
                    cursor.getColumnIndex("TariffID")));
            tariff.setTariffName(cursor.getString(
                    cursor.getColumnIndex("TariffName")));
            tariff.setTariffFullName(cursor.getString(
                    cursor.getColumnIndex("TariffFullName")));
            tariff.setFixedChargeDiscountPct(cursor.getDouble(
                    cursor.getColumnIndex("FixedChargeDiscountPCT")));
            tariff.setContractDemandUnit(cursor.getString(
                    cursor.getColumnIndex("ContractDemandUnit")));
            tariff.setIsBillingDemand(cursor.getInt(
                    cursor.getColumnIndex("IsBillingDemand")));
            tariff.setIsCalculatedOnType(cursor.getInt(
                    cursor.getColumnIndex("IsCalculatedOnType")));
            tariff.setIsBPL(cursor.getInt(
                    cursor.getColumnIndex("IsBPL")));
            tariff.setIsActualMaxDemand(cursor.getInt(
                    cursor.getColumnIndex("IsActualMaxDemand")));
            tariff.setIsReactiveUnitConsumed(cursor.getInt(
                    cursor.getColumnIndex("IsReactiveUnitConsumed")));
            tariff.setIsDuration1(cursor.getInt(
                    cursor.getColumnIndex("IsDuration_1")));
            tariff.setIsDuration2(cursor.getInt(
                    cursor.getColumnIndex("IsDuration_2")));
            tariff.setIsBillingDays(cursor.getInt(
                    cursor.getColumnIndex("IsBillingDays")));
        }

        db.close();
        cursor.close();
        return tariff;
    }

    /* ===============================
       UPDATE TARIFF
       =============================== */
    public boolean updateTariff(TariffModel tariff) {

        SQLiteDatabase db = getWritableDatabase();
        try {
            // Rows are matched by TariffID, so a model from getTariff, which sets the id, can be
            // edited and passed back. A model whose id matches no row changes nothing yet still
            // yields true. The placeholder order here is name, full name, unit, unlike addTariff's
            // order, and the array must follow it.
            db.execSQL(
                    "UPDATE MST_Tariff SET " +
                            "TariffName = ?, " +
                            "TariffFullName = ?, " +
                            "Sequence = " + tariff.getSequence() + ", " +
                            "FixedChargeDiscountPCT = " + tariff.getFixedChargeDiscountPct() + ", " +
                            "ContractDemandUnit = ?, " +
                            "IsBillingDemand = " + tariff.getIsBillingDemand() + ", " +
                            "IsCalculatedOnType = " + tariff.getIsCalculatedOnType() + ", " +
                            "IsBPL = " + tariff.getIsBPL() + ", " +
                            "IsActualMaxDemand = " + tariff.getIsActualMaxDemand() + ", " +
                            "IsReactiveUnitConsumed = " + tariff.getIsReactiveUnitConsumed() + ", " +
                            "IsDuration_1 = " + tariff.getIsDuration1() + ", " +
                            "IsDuration_2 = " + tariff.getIsDuration2() + ", " +
                            "IsBillingDays = " + tariff.getIsBillingDays() +
                            " WHERE TariffID = " + tariff.getTariffId() + ";",
                    new Object[]{
                            String.valueOf(tariff.getTariffName()),
                            String.valueOf(tariff.getTariffFullName()),
                            String.valueOf(tariff.getContractDemandUnit())
                    }
            );

            db.close();
            return true;

        } catch (SQLException e) {
            db.close();
            return false;
        }
    }
}
