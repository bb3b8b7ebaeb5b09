/*
 * Reads and edits MST_HT_ChargeTypeWiseRate. Each row there holds a tariff, a charge type, a
 * MinUnit to MaxUnit band, an htCalculateOn value and a RatePerUnit. getTariffIds and
 * getChargeTypesWithNames list the keys that have rates, and their results can feed getRates,
 * which joins the tariff and charge type tables to add names. Writes go through execute and find
 * rows by all six values, using rowValues and MATCH_ROW. Each method opens and closes its own
 * database handle, so calls share no state.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.ChargeType;
import model.ChargeTypeWiseRate;

import java.util.ArrayList;

/**
 * Reads and writes HT tariff rates per charge type. Every DAO here opens the same file,
 * "ElectricityBill2.db", at version 2.
 */
public class ChargeRateDao extends DatabaseHelper
{
    public ChargeRateDao(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    public ArrayList<Integer> getTariffIds()
    {
        Cursor rs;
        SQLiteDatabase db = this.getReadableDatabase();
        // DISTINCT gives each tariff once however many rate rows it has. With no ORDER BY, the
        // order is whatever SQLite yields, and an empty table gives an empty list.
        String selectQuery = "SELECT DISTINCT MST_HT_ChargeTypeWiseRate.htTariffID FROM MST_HT_ChargeTypeWiseRate;";

        rs = db.rawQuery(selectQuery, null);

        ArrayList<Integer> tariffIds = new ArrayList<>();

        if (rs.moveToFirst())
        {
            do {
                tariffIds.add(rs.getInt(rs.getColumnIndex("htTariffID")));
            }
            while (rs.moveToNext());
        }

        db.close();
        rs.close();

        return tariffIds;
    }

    public ArrayList<ChargeType> getChargeTypesWithNames() {
        // The inner join keeps only charge types that have at least one rate row, and DISTINCT
        // merges their rows. For example, rates for types 1, 3 and 3 give [3, 1] after the
        // descending sort.
        String selectQuery = "SELECT DISTINCT MST_HT_ChargeTypeWiseRate.htChargeTypeID," +
                "MST_HT_ChargeType.htChargeTypeName " +
                "FROM MST_HT_ChargeTypeWiseRate "+
                "INNER JOIN MST_HT_ChargeType " +
                "ON MST_HT_ChargeTypeWiseRate.htChargeTypeID = MST_HT_ChargeType.htChargeTypeID " +
                "ORDER BY MST_HT_ChargeTypeWiseRate.htChargeTypeID DESC;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs;

        rs = db.rawQuery(selectQuery, null);

        ArrayList<ChargeType> chargeTypes = new ArrayList<>();

        if (rs.moveToFirst())
        {
            do {
                ChargeType cTObj = new ChargeType();

                cTObj.setChargeTypeId(rs.getInt(rs.getColumnIndex("htChargeTypeID")));
                cTObj.setChargeTypeName(rs.getString(rs.getColumnIndex("htChargeTypeName")));

                chargeTypes.add(cTObj);
            }
            while (rs.moveToNext());
        }

        db.close();
        rs.close();

        return chargeTypes;
    }

    /**
     * Runs one query per tariff id and appends its rows, so the result is grouped in tariffIds
     * order. For example, tariffIds [3, 5] with chargeTypeId 2 add the tariff 3 rows first, then
     * the tariff 5 rows. An empty tariffIds runs no query and returns an empty list.
     */
    public ArrayList<ChargeTypeWiseRate> getRates(int chargeTypeId, ArrayList<Integer> tariffIds)
    {
        ArrayList<ChargeTypeWiseRate> rates = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor rs = null;
        for (int i = 0; i < tariffIds.size(); i++)
        {
            // Both joins are inner, so a rate whose tariff or charge type row is missing is not
            // returned. The ids are spliced in as numbers.
            String selectQuery = "select MST_HT_ChargeTypeWiseRate.*," +
                    " MST_HT_Tariff.htTariffName," +
                    " MST_HT_ChargeType.htChargeTypeName," +
                    " MST_HT_Tariff.IsTotalDay" +
                    " from MST_HT_ChargeTypeWiseRate" +
                    " INNER JOIN MST_HT_Tariff" +
                    " ON MST_HT_ChargeTypeWiseRate.htTariffID = MST_HT_Tariff.htTariffID" +
                    " INNER JOIN MST_HT_ChargeType" +
                    " ON MST_HT_ChargeTypeWiseRate.htChargeTypeID = MST_HT_ChargeType.htChargeTypeID" +
                    " where MST_HT_ChargeTypeWiseRate.htTariffID = " + String.valueOf(tariffIds.get(i)) +
                    " And MST_HT_ChargeTypeWiseRate.htChargeTypeID = " + chargeTypeId + ";";

            // rs is reused on each pass, so the previous cursor is closed before the next query
            // replaces it. The last cursor is closed after the loop.
            if (rs != null)
                rs.close();
            rs = db.rawQuery(selectQuery, null);

            if (rs.moveToFirst()) {
                do {
                    ChargeTypeWiseRate ctwrObj = new ChargeTypeWiseRate();

                    ctwrObj.setChargeTypeId(rs.getInt(rs.getColumnIndex("htChargeTypeID")));
                    ctwrObj.setChargeTypeName(rs.getString(rs.getColumnIndex("htChargeTypeName")));
                    ctwrObj.setTariffId(rs.getInt(rs.getColumnIndex("htTariffID")));
                    ctwrObj.setTariffName(rs.getString(rs.getColumnIndex("htTariffName")));
                    ctwrObj.setMinUnit(rs.getDouble(rs.getColumnIndex("MinUnit")));
                    ctwrObj.setMaxUnit(rs.getDouble(rs.getColumnIndex("MaxUnit")));
                    ctwrObj.setCalculateOn(rs.getString(rs.getColumnIndex("htCalculateOn")));
                    ctwrObj.setRatePerUnit(rs.getDouble(rs.getColumnIndex("RatePerUnit")));

                    rates.add(ctwrObj);
                }
                while (rs.moveToNext());
            }
        }
        if (rs != null)
            rs.close();
        db.close();
        return rates;
    }

    /**
     * Writes one HT rate row. Every value is bound as a parameter.
     */
    public boolean insertRate(ChargeTypeWiseRate rate) {
        // The column list must stay in the order that rowValues builds its array.
        return execute("INSERT INTO MST_HT_ChargeTypeWiseRate (htTariffID, htChargeTypeID, MinUnit, MaxUnit, htCalculateOn, RatePerUnit)"
                + " VALUES (?, ?, ?, ?, ?, ?);", rowValues(rate));
    }

    /**
     * The row has no id, so the old row is found by all its values, as ChargeRateStore does for LT
     * rates: every identical duplicate is changed too.
     */
    public boolean updateRate(ChargeTypeWiseRate rate, ChargeTypeWiseRate oldRate) {
        // newValues fill the six SET placeholders and oldValues fill the six in MATCH_ROW. The new
        // values go at indexes 0 to 5 and the old ones at 6 to 11.
        Object[] newValues = rowValues(rate), oldValues = rowValues(oldRate);
        Object[] args = new Object[newValues.length + oldValues.length];
        System.arraycopy(newValues, 0, args, 0, newValues.length);
        System.arraycopy(oldValues, 0, args, newValues.length, oldValues.length);
        return execute("UPDATE MST_HT_ChargeTypeWiseRate SET htTariffID = ?, htChargeTypeID = ?, MinUnit = ?, MaxUnit = ?,"
                + " htCalculateOn = ?, RatePerUnit = ?" + MATCH_ROW, args);
    }

    // Removes every row equal to the rate.
    public boolean deleteRate(ChargeTypeWiseRate rate) {
        // Matching needs all six values equal, with the doubles compared exactly. The method
        // returns true even when no row matched.
        return execute("DELETE FROM MST_HT_ChargeTypeWiseRate" + MATCH_ROW, rowValues(rate));
    }

    /**
     * Shared by updateRate and deleteRate. Its placeholders follow the same order as rowValues.
     */
    private static final String MATCH_ROW = " WHERE htTariffID = ? AND htChargeTypeID = ? AND MinUnit = ? AND MaxUnit = ?"
            + " AND htCalculateOn = ? AND RatePerUnit = ?;";

    /**
     * Order: tariff, charge type, MinUnit, MaxUnit, htCalculateOn as text, RatePerUnit.
     */
    private static Object[] rowValues(ChargeTypeWiseRate rate) {
        return new Object[]{rate.getTariffId(), rate.getChargeTypeId(), rate.getMinUnit(), rate.getMaxUnit(),
                String.valueOf(rate.getCalculateOn()), rate.getRatePerUnit()};
    }

    /**
     * Returns true once execSQL finishes, which does not show whether any row changed. An
     * android.database.SQLException gives false, and the handle is closed on both paths.
     */
    private boolean execute(String sql, Object[] args) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(sql, args);
            db.close();
            return true;
        } catch (android.database.SQLException exceptionSql) {
            db.close();
            return false;
        }
    }
}
