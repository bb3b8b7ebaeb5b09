/*
 * Reads and writes rows of MST_ChargeTypeWiseRate in the app's SQLite database. Each row ties a
 * charge type and a tariff to a unit range, a rate per unit, a contract demand, a BPL flag and a
 * CalculateOn text. No row key is used here, so deleteRate and updateRate find a row by matching
 * every stored field of a rate read earlier, usually one returned by getRates. Each method opens
 * its own database handle and closes it before returning. The write methods return false instead
 * of throwing when SQLite raises SQLException.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.ChargeType;
import model.ChargeTypeWiseRate;

public class ChargeRateStore extends DatabaseHelper{

    /**
     * Uses the same database file name and schema version as the other stores, so all of them work
     * on one shared set of tables.
     */
    public ChargeRateStore(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }

    /**
     * Only CalculateOn is bound as a parameter; the numeric fields go into the SQL text in their
     * Java string form, so a rate of 1.5 appears as 1.5. Returns true when the statement ran and
     * false on SQLException.
     */
    public boolean insertRate(ChargeTypeWiseRate rate) {
        SQLiteDatabase db= this.getWritableDatabase();

        try {
            String insertquery = "INSERT INTO MST_ChargeTypeWiseRate " +
                    "(ContractDemand, RatePerUnit, CalculateOn, MaxUnit, MinUnit, IsBPL, ChargeTypeID, TariffID) VALUES (" +
                    "" + rate.getContractDemand()+ ", " +
                    "" + rate.getRatePerUnit() + ", ?, " +
                    "" + rate.getMaxUnit() + ", " +
                    "" + rate.getMinUnit() + ", " +
                    "" + rate.getIsBPL() + ", " +
                    "" + rate.getChargeTypeId() + ", " +
                    "" + rate.getTariffId() + ")";
            // String.valueOf turns a null CalculateOn into the four-letter text "null", so the
            // column stores that word rather than SQL NULL.
            db.execSQL(insertquery, new Object[]{String.valueOf(rate.getCalculateOn())});
            db.close();
            return true;
        }catch (SQLException ex){
            db.close();
            return false;
        }
    }

    /**
     * Deletes every row whose eight fields all equal those of rate, so exact duplicates go
     * together. Returns true even when nothing matched, because execSQL reports no row count. The
     * doubles are compared for exact equality, so pass values read back from the table rather than
     * retyped ones.
     */
    public boolean deleteRate(ChargeTypeWiseRate rate){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM MST_ChargeTypeWiseRate WHERE " +
                    "CalculateOn = ? AND TariffID = " + rate.getTariffId() +
                    " AND MaxUnit = " + rate.getMaxUnit() + " AND ContractDemand = " + rate.getContractDemand() +
                    " AND ChargeTypeID = " + rate.getChargeTypeId() + " AND MinUnit = " + rate.getMinUnit() +
                    " AND RatePerUnit = " + rate.getRatePerUnit() + " AND IsBPL = " + rate.getIsBPL(),
                    new Object[]{String.valueOf(rate.getCalculateOn())});
            db.close();
            return true;
        }catch (SQLException ex){
            db.close();
            return false;
        }
    }

    /**
     * Lists each tariff id that has at least one rate row, once, in whatever order SQLite returns
     * them. On an empty table moveToFirst is false and the list stays empty.
     */
    public ArrayList<Integer> getTariffIds(){
        SQLiteDatabase db=this.getReadableDatabase();
        String query="SELECT DISTINCT MST_ChargeTypeWiseRate.TariffID " +
                 "FROM MST_ChargeTypeWiseRate;";
        Cursor cursor=db.rawQuery(query,null);
        ArrayList<Integer> items=new ArrayList<>();
        if (cursor.moveToFirst()){
            do {
                items.add(cursor.getInt(cursor.getColumnIndex("TariffID")));
            }while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }

    /**
     * Lists the charge types that have rates, with the highest ChargeTypeID first. DISTINCT
     * collapses the many rate rows of a type into one entry. The inner join leaves out rate rows
     * whose ChargeTypeID has no row in MST_ChargeType.
     */
    public ArrayList<ChargeType> getChargeTypes() {
        SQLiteDatabase db = this.getReadableDatabase();
        String getCharges = "SELECT DISTINCT MST_ChargeTypeWiseRate.ChargeTypeID," +
                "MST_ChargeType.ChargeTypeName " +
                "FROM MST_ChargeTypeWiseRate INNER JOIN MST_ChargeType ON MST_ChargeTypeWiseRate.ChargeTypeID = MST_ChargeType.ChargeTypeID " +
                "ORDER BY MST_ChargeTypeWiseRate.ChargeTypeID DESC;";
        Cursor cursor=db.rawQuery(getCharges,null);
        ArrayList<ChargeType> charges=new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ChargeType ct = new ChargeType();
                ct.setChargeTypeId(cursor.getInt(cursor.getColumnIndex("ChargeTypeID")));
                ct.setChargeTypeName(cursor.getString(cursor.getColumnIndex("ChargeTypeName")));
                charges.add(ct);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return charges;
    }

    // Collects the rates of one charge type for every given tariff
    public ArrayList<ChargeTypeWiseRate> getRates(int chargeTypeId, ArrayList<Integer> tariffIds){
        // Runs one query per tariff id and appends the results in the order of tariffIds, so [3,
        // 1] yields tariff 3's rows before tariff 1's. A repeated id appends its rows twice. An
        // empty list returns an empty result without running any query.
        ArrayList<ChargeTypeWiseRate> rates=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // One cursor variable serves every loop pass. Each earlier cursor is closed before the
        // next query replaces it, and the last one is closed after the loop.
        Cursor cursor = null;
        for (int i = 0; i < tariffIds.size(); i++) {
            // A rate whose tariff or charge type row is gone is left out.
            String getRates="select MST_ChargeTypeWiseRate.*, " +
                    "MST_Tariff.FixedChargeDiscountPCT," +
                    "MST_Tariff.TariffName," +
                    "MST_ChargeType.ChargeTypeName," +
                    "MST_Tariff.IsBillingDays " +
                    "from MST_ChargeTypeWiseRate INNER JOIN MST_Tariff ON MST_ChargeTypeWiseRate.TariffID = MST_Tariff.TariffID " +
                    "INNER JOIN MST_ChargeType ON MST_ChargeTypeWiseRate.ChargeTypeID = MST_ChargeType.ChargeTypeID " +
                    "where MST_ChargeTypeWiseRate.tariffID = "+String.valueOf(tariffIds.get(i)) + " And MST_ChargeTypeWiseRate.ChargeTypeID = "+ chargeTypeId + ";";
            if (cursor!=null){
                cursor.close();
            }
            cursor=db.rawQuery(getRates,null);
            if (cursor.moveToFirst()) {
                do {
                    ChargeTypeWiseRate rate = new ChargeTypeWiseRate();
                    // The select takes ChargeTypeID and TariffID only from the rate table's own
                    // columns, so each name maps to a single column. The tariff and charge type
                    // names come from the joined rows.
                    rate.setChargeTypeId(cursor.getInt(cursor.getColumnIndex("ChargeTypeID")));
                    rate.setFixedChargeDiscountPct(cursor.getDouble(cursor.getColumnIndex("FixedChargeDiscountPCT")));
                    rate.setChargeTypeName(cursor.getString(cursor.getColumnIndex("ChargeTypeName")));
                    rate.setTariffId(cursor.getInt(cursor.getColumnIndex("TariffID")));
                    rate.setTariffName(cursor.getString(cursor.getColumnIndex("TariffName")));
                    rate.setIsBPL(cursor.getInt(cursor.getColumnIndex("IsBPL")));
                    rate.setContractDemand(cursor.getDouble(cursor.getColumnIndex("ContractDemand")));
                    rate.setMinUnit(cursor.getDouble(cursor.getColumnIndex("MinUnit")));
                    rate.setMaxUnit(cursor.getDouble(cursor.getColumnIndex("MaxUnit")));
                    rate.setCalculateOn(cursor.getString(cursor.getColumnIndex("CalculateOn")));
                    rate.setRatePerUnit(cursor.getDouble(cursor.getColumnIndex("RatePerUnit")));
                    // IsBillingDays and FixedChargeDiscountPCT belong to the tariff, so every rate
                    // of the same tariff carries the same values.
                    rate.setIsBillingDays(cursor.getInt(cursor.getColumnIndex("IsBillingDays")));
                    rates.add(rate);
                } while (cursor.moveToNext());
            }
        }
        if (cursor!=null){
            cursor.close();
        }
        db.close();
        return rates;
    }

    /**
     * Finds the rows matching all eight fields of oldRate, as deleteRate does, and overwrites them
     * with the values of rate. The bound array holds the new CalculateOn first and then the old
     * one, matching the order of the placeholder in SET and the one in WHERE. If oldRate no longer
     * matches any row, nothing changes and true is still returned.
     */
    public boolean updateRate(ChargeTypeWiseRate rate,ChargeTypeWiseRate oldRate){
        SQLiteDatabase db=this.getWritableDatabase();
        try {
            String updateQuery =
                    "UPDATE MST_ChargeTypeWiseRate SET " +
                    "TariffID = " + rate.getTariffId() + ", ChargeTypeID = " + rate.getChargeTypeId() + ", " +
                    "IsBPL = " + rate.getIsBPL() + ", MinUnit = " + rate.getMinUnit() + ", MaxUnit = " + rate.getMaxUnit() +
                    ", CalculateOn = ?, RatePerUnit = " + rate.getRatePerUnit() +
                    ", ContractDemand = " + rate.getContractDemand() + " WHERE " +
                    "CalculateOn = ? AND TariffID = " + oldRate.getTariffId() + " " +
                    "AND MaxUnit = " + oldRate.getMaxUnit() + " AND ContractDemand = " + oldRate.getContractDemand() + " " +
                    "AND ChargeTypeID = " + oldRate.getChargeTypeId() + " AND MinUnit = " + oldRate.getMinUnit() + " " +
                    "AND RatePerUnit = " + oldRate.getRatePerUnit() + " AND IsBPL = " + oldRate.getIsBPL();
            db.execSQL(updateQuery,
                    new Object[]{String.valueOf(rate.getCalculateOn()), String.valueOf(oldRate.getCalculateOn())});
            db.close();
            return true;
        }catch (SQLException e){
            db.close();
            return false;
        }
    }
}
