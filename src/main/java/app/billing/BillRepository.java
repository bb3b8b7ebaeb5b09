/*
 * Reads and writes the billing tables of the local SQLite database. Bills go in MST_Bill, and the
 * tariff-dependent rates come from MST_Application, MST_Tariff, MST_FuelCharge, MST_MeterCharge
 * and MST_ChargeTypeWiseRate. Each method gets a database handle from the DatabaseHelper base,
 * runs one statement, copies the cursor rows into model objects and closes the handle and cursor
 * before returning, so no connection or cursor state is kept between calls. When a lookup finds
 * nothing it falls back to 0, null, an empty list or a default-constructed object, depending on
 * the method, so each caller must check for its own method's empty result.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import database.DatabaseHelper;
import model.Application;
import model.Bill;
import model.ChargeTypeWiseRate;
import model.FuelCharge;
import model.MeterCharge;

public class BillRepository extends DatabaseHelper {

    /**
     * Writes one bill row and returns true, or false when SQLite raises SQLException; the handle
     * is closed on both paths. BillID is not among the written columns.
     */
    public boolean insertBill(Bill bill){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // The four ? placeholders are filled in order from the array: BillMaker, ToDate, FromDate,
        // BillDate. Any change to the column list or the VALUES order must be mirrored in the
        // array. String.valueOf turns a null text value into the text "null", not SQL NULL.
        try{
            // Text values are bound as arguments, numeric values are written into the statement
            sqLiteDatabase.execSQL("INSERT INTO MST_Bill (BillMaker, NetPayabal, StateSubsidy, NetBillAmount, PreviousCreditDebit, " +
                    "BillAmount, ProBill, DelayPayment, FuseOther, MeterCapacitor, ElectricityDuty, ReactiveCharge, FuelSurcharge, MinimumCharge, " +
                    "EnergyCharge, FixedCharge, BillingDays, Duration2_Usage, Duration1_Usage, ReactiveUnitDemand, ActualMaxDemand, IsBPL, ApplicationID," +
                    " EnergyConsumption, PhaseID, ContractDemand, ToDate, FromDate, UserID, BillNo, BillDate, CompanyID) VALUES " +
                    "(?, " + bill.getNetPayabal() + ", " + bill.getStateSubsidy() + ", " + bill.getNetBillAmount() + ", " +
                    bill.getPreviousCreditDebit() + ", " + bill.getBillAmount() + ", " + bill.getProBill() + ", " + bill.getDelayPayment() + ", " +
                    bill.getFuseOther() + ", " + bill.getMeterCapacitor() + ", " + bill.getElectricityDuty() + ", " + bill.getReactiveCharge() + ", " +
                    bill.getFuelSurcharge() + ", " + bill.getMinimumCharge() + ", " + bill.getEnergyCharge() + ", " + bill.getFixedCharge() + ", " +
                    bill.getBillingDays() + ", " + bill.getDuration2Usage() + ", " + bill.getDuration1Usage() + ", " + bill.getReactiveUnitDemand() + ", " +
                    bill.getActualMaxDemand() + ", " + bill.getIsBPL() + ", " + bill.getApplicationId() + ", " + bill.getEnergyConsumption() + ", " +
                    bill.getPhaseId() + ", " + bill.getContractDemand() + ", ?, ?, " +
                    bill.getUserId() + ", " + bill.getBillNo() + ", ?," + bill.getCompanyId() + ")",
                    new Object[]{String.valueOf(bill.getBillMaker()), String.valueOf(bill.getToDate()),
                            String.valueOf(bill.getFromDate()), String.valueOf(bill.getBillDate())});
            sqLiteDatabase.close();
            return true;
        }catch (SQLException e){
            // A failed insert still closes the handle before reporting false, so callers need no
            // cleanup.
            sqLiteDatabase.close();
            return false;
        }
    }

    /**
     * Deletes by BillID only. execSQL reports no row count, so true is returned even when no bill
     * had that id; false comes only from an SQLException.
     */
    public boolean deleteBill(Bill bill){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try{
            sqLiteDatabase.execSQL("DELETE FROM MST_Bill WHERE BillID = " + bill.getBillId());
            sqLiteDatabase.close();
            return true;
        }catch (SQLException e){
            sqLiteDatabase.close();
            return false;
        }
    }

    /**
     * Returns FixedCharge from the first row matching both the tariff id and the application name.
     * It returns 0 when nothing matches, which a caller cannot tell apart from a stored zero.
     */
    public double getFixedCharge(int tariffId, String applicationName){
        SQLiteDatabase database = this.getReadableDatabase();
        double fixedCharge = 0;
        // The name is bound as an argument while tariffId is joined into the SQL text;
        // String.valueOf of a null name binds the text "null".
        Cursor fixedChargeCursor = database.rawQuery("SELECT MST_Application.FixedCharge" +
                "  FROM MST_Application where MST_Application.TariffID = " + tariffId + " AND MST_Application." +
                "ApplicationName = ?;", new String[]{String.valueOf(applicationName)});
        // moveToFirst is false on an empty result, which leaves the 0 default in place.
        if(fixedChargeCursor.moveToFirst()){
            fixedCharge = fixedChargeCursor.getDouble(fixedChargeCursor.getColumnIndex("FixedCharge"));
        }
        database.close();
        fixedChargeCursor.close();
        return fixedCharge;
    }

    /**
     * Same filter as getFixedCharge but returns the Type column, 0 when nothing matches;
     * getApplication fetches both values in one query.
     */
    public int getApplicationType(int tariffId, String applicationName){
        SQLiteDatabase database = this.getReadableDatabase();
        int type = 0;
        Cursor applicationCursor = database.rawQuery("SELECT MST_Application.Type" +
                "  FROM MST_Application where MST_Application.TariffID = " + tariffId + " AND MST_Application." +
                "ApplicationName = ?;", new String[]{String.valueOf(applicationName)});
        if (applicationCursor.moveToFirst()){
            type = applicationCursor.getInt(applicationCursor.getColumnIndex("Type"));
        }
        database.close();
        applicationCursor.close();
        return type;
    }

    /**
     * Returns every bill joined with its user, highest bill number first. Because of the inner
     * join, bills whose UserID has no MST_User row are left out; an empty table gives an empty
     * list.
     */
    public ArrayList<Bill> getAllBills(){
        SQLiteDatabase database = this.getReadableDatabase();
        // Both tables are selected with *, so columns present in both appear twice and
        // getColumnIndex picks one of them.
        Cursor billCursor = database.rawQuery("select MST_Bill.*, MST_User.* from MST_Bill INNER JOIN MST_User ON MST_Bill.UserID = MST_User.UserID ORDER BY MST_Bill.BillNo DESC;", null);
        ArrayList<Bill> bills = new ArrayList<>();
        if (billCursor.moveToFirst()){
            do {
                Bill bill = new Bill();
                // insertBill writes no TariffID, so this value comes from the joined row. UserID
                // exists in both tables, but the join condition makes both copies equal.
                bill.setTariffId(billCursor.getInt(billCursor.getColumnIndex("TariffID")));
                bill.setBillId(billCursor.getInt(billCursor.getColumnIndex("BillID")));
                bill.setBillDate(billCursor.getString(billCursor.getColumnIndex("BillDate")));
                bill.setBillNo(billCursor.getInt(billCursor.getColumnIndex("BillNo")));
                bill.setUserId(billCursor.getInt(billCursor.getColumnIndex("UserID")));
                bill.setCompanyId(billCursor.getInt(billCursor.getColumnIndex("CompanyID")));
                bill.setBillMaker(billCursor.getString(billCursor.getColumnIndex("BillMaker")));
                bill.setNetPayabal(billCursor.getDouble(billCursor.getColumnIndex("NetPayabal")));
                bill.setStateSubsidy(billCursor.getDouble(billCursor.getColumnIndex("StateSubsidy")));
                bill.setNetBillAmount(billCursor.getDouble(billCursor.getColumnIndex("NetBillAmount")));
                bill.setPreviousCreditDebit(billCursor.getDouble(billCursor.getColumnIndex("PreviousCreditDebit")));
                bill.setBillAmount(billCursor.getDouble(billCursor.getColumnIndex("BillAmount")));
                bill.setProBill(billCursor.getDouble(billCursor.getColumnIndex("ProBill")));
                bill.setDelayPayment(billCursor.getDouble(billCursor.getColumnIndex("DelayPayment")));
                bill.setFuseOther(billCursor.getDouble(billCursor.getColumnIndex("FuseOther")));
                bill.setMeterCapacitor(billCursor.getDouble(billCursor.getColumnIndex("MeterCapacitor")));
                bill.setElectricityDuty(billCursor.getDouble(billCursor.getColumnIndex("ElectricityDuty")));
                bill.setReactiveCharge(billCursor.getDouble(billCursor.getColumnIndex("ReactiveCharge")));
                bill.setFuelSurcharge(billCursor.getDouble(billCursor.getColumnIndex("FuelSurcharge")));
                bill.setMinimumCharge(billCursor.getDouble(billCursor.getColumnIndex("MinimumCharge")));
                bill.setEnergyCharge(billCursor.getDouble(billCursor.getColumnIndex("EnergyCharge")));
                bill.setFixedCharge(billCursor.getDouble(billCursor.getColumnIndex("FixedCharge")));
                bill.setBillingDays(billCursor.getInt(billCursor.getColumnIndex("BillingDays")));
                bill.setDuration2Usage(billCursor.getDouble(billCursor.getColumnIndex("Duration2_Usage")));
                bill.setDuration1Usage(billCursor.getDouble(billCursor.getColumnIndex("Duration1_Usage")));
                bill.setReactiveUnitDemand(billCursor.getDouble(billCursor.getColumnIndex("ReactiveUnitDemand")));
                bill.setActualMaxDemand(billCursor.getDouble(billCursor.getColumnIndex("ActualMaxDemand")));
                // IsBPL is stored and read as an int flag, the same form getChargeTypeWiseRates
                // filters on.
                bill.setIsBPL(billCursor.getInt(billCursor.getColumnIndex("IsBPL")));
                bill.setApplicationId(billCursor.getInt(billCursor.getColumnIndex("ApplicationID")));
                bill.setEnergyConsumption(billCursor.getDouble(billCursor.getColumnIndex("EnergyConsumption")));
                bill.setPhaseId(billCursor.getInt(billCursor.getColumnIndex("PhaseID")));
                bill.setContractDemand(billCursor.getDouble(billCursor.getColumnIndex("ContractDemand")));
                // Dates come back as the text insertBill bound through String.valueOf, so they
                // keep whatever format the Bill held when saved.
                bill.setToDate(billCursor.getString(billCursor.getColumnIndex("ToDate")));
                bill.setFromDate(billCursor.getString(billCursor.getColumnIndex("FromDate")));
                bills.add(bill);
            }while (billCursor.moveToNext());
        }
        database.close();
        billCursor.close();
        return bills;
    }

    // Returns the tariff's IsBillingDemand flag, 0 when the tariff is not found
    public int isBillingDemand(int tariffID){
        SQLiteDatabase database = this.getReadableDatabase();
        int isBillingDemand = 0;
        // The tariff id is joined into the SQL text, and only the first matching row is read.
        Cursor tariffCursor = database.rawQuery("SELECT MST_Tariff.IsBillingDemand from MST_Tariff where MST_Tariff." +
                "TariffID = " + tariffID + ";", null);
        if (tariffCursor.moveToFirst()){
            isBillingDemand = tariffCursor.getInt(tariffCursor.getColumnIndex("IsBillingDemand"));
        }
        database.close();
        tariffCursor.close();
        return isBillingDemand;
    }

    /**
     * Unlike the scalar lookups, this returns null rather than a default when no application
     * matches, so callers must null-check. With several matching rows only the first is used.
     */
    public Application getApplication(int tariffId, String applicationName){
        SQLiteDatabase database = this.getReadableDatabase();
        Application application = null;
        Cursor applicationCursor = database.rawQuery("SELECT MST_Application.ApplicationID, MST_Application.ApplicationName" +
                ", MST_Application.ElectricityDutyPCT, MST_Application.Type" +
                ", MST_Application.FixedCharge, MST_Application.TariffID" +
                " FROM MST_Application where MST_Application.TariffID = " + tariffId + " AND MST_Application." +
                "ApplicationName = ?;", new String[]{String.valueOf(applicationName)});
        // All six fields come from the same single row, so the returned object never mixes values
        // from different applications.
        if (applicationCursor.moveToFirst()){
            application = new Application();
            application.setApplicationId(applicationCursor.getInt(applicationCursor.getColumnIndex("ApplicationID")));
            application.setApplicationName(applicationCursor.getString(applicationCursor.getColumnIndex("ApplicationName")));
            application.setElectricityDutyPct(applicationCursor.getDouble(applicationCursor.getColumnIndex("ElectricityDutyPCT")));
            application.setFixedCharge(applicationCursor.getDouble(applicationCursor.getColumnIndex("FixedCharge")));
            application.setType(applicationCursor.getInt(applicationCursor.getColumnIndex("Type")));
            application.setTariffId(applicationCursor.getInt(applicationCursor.getColumnIndex("TariffID")));
        }
        database.close();
        applicationCursor.close();
        return application;
    }

    /**
     * Joins the fuel rate to its tariff to get the tariff name, so a rate whose tariff row is
     * absent is not found. When nothing matches, a default-constructed FuelCharge is returned
     * instead of null: callers always get an object but must recognise its default fields.
     */
    public FuelCharge getFuelCharge(int tariffId){
        SQLiteDatabase database = this.getReadableDatabase();
        FuelCharge fuelCharge = null;
        String query = "\n" +
                "select " + "MST_FuelCharge.FuelChargeID,MST_FuelCharge.TariffID,MST_FuelCharge." +
                "RatePerUnit,MST_Tariff.TariffName" +
                " from MST_FuelCharge INNER JOIN MST_Tariff ON MST_FuelCharge." +
                "TariffID = MST_Tariff.TariffID" +
                " where MST_FuelCharge.TariffID = " + tariffId + ";";
        Cursor fuelChargeCursor = database.rawQuery(query, null);
        if (fuelChargeCursor.moveToFirst()){
            fuelCharge = new FuelCharge();
            fuelCharge.setFuelChargeId(fuelChargeCursor.getInt(fuelChargeCursor.getColumnIndex("FuelChargeID")));
            fuelCharge.setTariffId(fuelChargeCursor.getInt(fuelChargeCursor.getColumnIndex("TariffID")));
            fuelCharge.setRatePerUnit(fuelChargeCursor.getDouble(fuelChargeCursor.getColumnIndex("RatePerUnit")));
            fuelCharge.setTariffName(fuelChargeCursor.getString(fuelChargeCursor.getColumnIndex("TariffName")));
        }
        database.close();
        fuelChargeCursor.close();
        if (fuelCharge != null){
            return fuelCharge;
        }
        return new FuelCharge();
    }

    /**
     * Selects the meter rate through the MST_Phase join by PhaseValue, not PhaseID. For example,
     * tariffId 3 with phaseValue 1 returns tariff 3's rate for whichever phase row has PhaseValue
     * 1. It falls back to a default MeterCharge in the same way getFuelCharge does.
     */
    public MeterCharge getMeterCharge(int tariffId, int phaseValue){
        SQLiteDatabase database = this.getReadableDatabase();
        MeterCharge meterCharge = null;
        String query = "select " + "MST_MeterCharge.MeterChargeID,MST_Phase.PhaseValue" +
                ", MST_MeterCharge.TariffID, MST_Tariff.TariffName" +
                ", MST_Phase.PhaseID, MST_Phase.PhaseName, MST_MeterCharge." +
                "RatePerUnit" +
                " from MST_MeterCharge INNER JOIN MST_Tariff ON MST_MeterCharge.TariffID" +
                " = MST_Tariff.TariffID INNER JOIN MST_Phase ON MST_MeterCharge.PhaseID" +
                " = MST_Phase.PhaseID where MST_MeterCharge.TariffID" +
                " = " + tariffId + " AND MST_Phase.PhaseValue = " + phaseValue + ";";
        Cursor meterChargeCursor = database.rawQuery(query, null);
        // With both inner joins, a rate row is found only when its tariff and its phase rows both
        // exist.
        if (meterChargeCursor.moveToFirst()){
            meterCharge = new MeterCharge();
            meterCharge.setMeterChargeId(meterChargeCursor.getInt(meterChargeCursor.getColumnIndex("MeterChargeID")));
            meterCharge.setTariffId(meterChargeCursor.getInt(meterChargeCursor.getColumnIndex("TariffID")));
            meterCharge.setTariffName(meterChargeCursor.getString(meterChargeCursor.getColumnIndex("TariffName")));
            meterCharge.setPhaseName(meterChargeCursor.getString(meterChargeCursor.getColumnIndex("PhaseName")));
            meterCharge.setPhaseId(meterChargeCursor.getInt(meterChargeCursor.getColumnIndex("PhaseID")));
            meterCharge.setPhaseValue(meterChargeCursor.getInt(meterChargeCursor.getColumnIndex("PhaseValue")));
            meterCharge.setRatePerUnit(meterChargeCursor.getDouble(meterChargeCursor.getColumnIndex("RatePerUnit")));

        }
        database.close();
        meterChargeCursor.close();
        if (meterCharge != null){
            return meterCharge;
        }
        return new MeterCharge();
    }

    // Highest stored bill number plus one
    public int getNextBillNo(){
        SQLiteDatabase database = this.getReadableDatabase();
        int nextBillNo = 0;
        // MAX over a table yields exactly one row even when the table is empty, so moveToFirst
        // succeeds and the +1 is applied. With stored numbers 7 and 12 the result is 13; the 0
        // initial value stays only if no row comes back.
        Cursor billNoCursor = database.rawQuery("select Max(BillNo) as MaxBillNo from MST_Bill;", null);
        if (billNoCursor.moveToFirst()){
            nextBillNo = billNoCursor.getInt(billNoCursor.getColumnIndex("MaxBillNo")) + 1;
        }
        database.close();
        billNoCursor.close();
        return nextBillNo;
    }

    /**
     * Returns all rate rows for one tariff, charge type and BPL flag. Each row is combined with
     * its tariff's flags and fixed-charge discount and with its charge type name. No match gives
     * an empty list.
     */
    public ArrayList<ChargeTypeWiseRate> getChargeTypeWiseRates(int tariffId, int chargeTypeId, int isBPL){
        SQLiteDatabase database = this.getReadableDatabase();
        // There is no ORDER BY, so rows, and their MinUnit and MaxUnit ranges, arrive in whatever
        // order SQLite returns and callers must not rely on it. The tariff columns repeat on every
        // row because all rows join the same single tariff.
        Cursor chargeTypeWiseRateCursor = database.rawQuery("select MST_ChargeTypeWiseRate.*, MST_Tariff.FixedChargeDiscountPCT" +
                ",MST_Tariff.TariffName,MST_ChargeType.ChargeTypeName" +
                ",MST_Tariff.IsBillingDays,MST_Tariff.IsBillingDemand" +
                ",MST_Tariff.IsCalculatedOnType" +
                " from MST_ChargeTypeWiseRate INNER JOIN MST_Tariff ON MST_ChargeTypeWiseRate.TariffID = " +
                "MST_Tariff.TariffID INNER JOIN MST_ChargeType ON MST_ChargeTypeWiseRate.ChargeTypeID" +
                " = MST_ChargeType.ChargeTypeID where MST_ChargeTypeWiseRate.tariffID = " + tariffId + " And MST_ChargeTypeWiseRate." +
                "ChargeTypeID = " + chargeTypeId + " AND MST_ChargeTypeWiseRate.IsBPL = " + isBPL + ";", null);
        ArrayList<ChargeTypeWiseRate> chargeTypeWiseRates = new ArrayList<>();
        if (chargeTypeWiseRateCursor.moveToFirst()){
            do {
                ChargeTypeWiseRate chargeTypeWiseRate = new ChargeTypeWiseRate();
                chargeTypeWiseRate.setChargeTypeId(chargeTypeWiseRateCursor.getInt(chargeTypeWiseRateCursor.getColumnIndex("ChargeTypeID")));
                chargeTypeWiseRate.setFixedChargeDiscountPct(chargeTypeWiseRateCursor.getDouble(chargeTypeWiseRateCursor.getColumnIndex("FixedChargeDiscountPCT")));
                chargeTypeWiseRate.setIsCalculatedOnType(chargeTypeWiseRateCursor.getInt(chargeTypeWiseRateCursor.getColumnIndex("IsCalculatedOnType")));
                chargeTypeWiseRate.setIsBillingDemand(chargeTypeWiseRateCursor.getInt(chargeTypeWiseRateCursor.getColumnIndex("IsBillingDemand")));
                chargeTypeWiseRate.setChargeTypeName(chargeTypeWiseRateCursor.getString(chargeTypeWiseRateCursor.getColumnIndex("ChargeTypeName")));
                chargeTypeWiseRate.setTariffId(chargeTypeWiseRateCursor.getInt(chargeTypeWiseRateCursor.getColumnIndex("TariffID")));
                chargeTypeWiseRate.setTariffName(chargeTypeWiseRateCursor.getString(chargeTypeWiseRateCursor.getColumnIndex("TariffName")));
                chargeTypeWiseRate.setIsBPL(chargeTypeWiseRateCursor.getInt(chargeTypeWiseRateCursor.getColumnIndex("IsBPL")));
                chargeTypeWiseRate.setContractDemand(chargeTypeWiseRateCursor.getDouble(chargeTypeWiseRateCursor.getColumnIndex("ContractDemand")));
                chargeTypeWiseRate.setMinUnit(chargeTypeWiseRateCursor.getDouble(chargeTypeWiseRateCursor.getColumnIndex("MinUnit")));
                chargeTypeWiseRate.setMaxUnit(chargeTypeWiseRateCursor.getDouble(chargeTypeWiseRateCursor.getColumnIndex("MaxUnit")));
                chargeTypeWiseRate.setCalculateOn(chargeTypeWiseRateCursor.getString(chargeTypeWiseRateCursor.getColumnIndex("CalculateOn")));
                chargeTypeWiseRate.setRatePerUnit(chargeTypeWiseRateCursor.getDouble(chargeTypeWiseRateCursor.getColumnIndex("RatePerUnit")));
                chargeTypeWiseRate.setIsBillingDays(chargeTypeWiseRateCursor.getInt(chargeTypeWiseRateCursor.getColumnIndex("IsBillingDays")));
                chargeTypeWiseRates.add(chargeTypeWiseRate);
            }while (chargeTypeWiseRateCursor.moveToNext());
        }
        chargeTypeWiseRateCursor.close();
        database.close();
        return chargeTypeWiseRates;
    }

    /**
     * Passes the database file name and version 2 to DatabaseHelper; ChargeTypeRepository passes
     * the same pair, so both repositories work on one database file.
     */
    public BillRepository(Context context) {
        super(context, "ElectricityBill2.db", null, 2);
    }
}
