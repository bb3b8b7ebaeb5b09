/*
 * Builds the whole schema in one pass when the database file is first created, then seeds lookup
 * rows whose ids other code relies on. Seeding runs after the CREATE statements and in array
 * order, so with AUTOINCREMENT the first insert into each table gets id 1 and the rest follow in
 * sequence. SQLiteOpenHelper calls onCreate only for a new file, so a table or seed row added here
 * reaches a device only when its database is created again.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of ElectricityBill2.db that every store and DAO reads and writes: the LT
 * masters (MST_*), the HT masters (MST_HT_*) and the saved bills. It seeds only the rows the
 * screens need to start: the charge types the bills ask for, the phases the consumption screen
 * sends and the tariffs it tests by name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The caller chooses the file name and version; a null factory gives the default cursor.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MST_Company (CompanyID INTEGER PRIMARY KEY AUTOINCREMENT, CompanyName TEXT, LogoPath TEXT)");
        db.execSQL("CREATE TABLE MST_Tariff (TariffID INTEGER PRIMARY KEY AUTOINCREMENT, TariffName TEXT, TariffFullName TEXT,"
                + " Sequence INTEGER DEFAULT 0, FixedChargeDiscountPCT REAL DEFAULT 0, ContractDemandUnit TEXT,"
                + " IsBillingDemand INTEGER DEFAULT 0, IsCalculatedOnType INTEGER DEFAULT 0, IsBPL INTEGER DEFAULT 0,"
                + " IsActualMaxDemand INTEGER DEFAULT 0, IsReactiveUnitConsumed INTEGER DEFAULT 0, IsDuration_1 INTEGER DEFAULT 0,"
                + " IsDuration_2 INTEGER DEFAULT 0, IsBillingDays INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE MST_Application (ApplicationID INTEGER PRIMARY KEY AUTOINCREMENT, ApplicationName TEXT,"
                + " ElectricityDutyPCT REAL, TariffID INTEGER, Type INTEGER, FixedCharge REAL)");
        db.execSQL("CREATE TABLE MST_Phase (PhaseID INTEGER PRIMARY KEY AUTOINCREMENT, PhaseName TEXT, PhaseValue INTEGER,"
                + " ContractDemandMin REAL, ContractDemandMax REAL)");
        db.execSQL("CREATE TABLE MST_ChargeType (ChargeTypeID INTEGER PRIMARY KEY AUTOINCREMENT, ChargeTypeName TEXT, ChargeTypeSystemCode TEXT)");
        // This table has no key, so several rows may share a tariff and charge type; applySlabs
        // and rateInRange sum over every row they are given.
        db.execSQL("CREATE TABLE MST_ChargeTypeWiseRate (TariffID INTEGER, ChargeTypeID INTEGER, IsBPL INTEGER, MinUnit REAL,"
                + " MaxUnit REAL, CalculateOn TEXT, RatePerUnit REAL, ContractDemand REAL)");
        db.execSQL("CREATE TABLE MST_FuelCharge (FuelChargeID INTEGER PRIMARY KEY AUTOINCREMENT, TariffID INTEGER, RatePerUnit REAL)");
        db.execSQL("CREATE TABLE MST_MeterCharge (MeterChargeID INTEGER PRIMARY KEY AUTOINCREMENT, MeterChargeName TEXT,"
                + " TariffID INTEGER, PhaseID INTEGER, RatePerUnit REAL)");
        db.execSQL("CREATE TABLE MST_User (UserID INTEGER PRIMARY KEY AUTOINCREMENT, IsBPL INTEGER, ContractDemand REAL,"
                + " PhaseID INTEGER, ApplicationID INTEGER, TariffID INTEGER)");
        // MST_Bill has no TariffID column; the tariff is reached through UserID and MST_User.
        db.execSQL("CREATE TABLE MST_Bill (BillID INTEGER PRIMARY KEY AUTOINCREMENT, BillNo INTEGER, BillDate TEXT, BillMaker TEXT,"
                + " UserID INTEGER, CompanyID INTEGER, ApplicationID INTEGER, PhaseID INTEGER, IsBPL INTEGER, ContractDemand REAL,"
                + " EnergyConsumption REAL, ActualMaxDemand REAL, ReactiveUnitDemand REAL, Duration1_Usage REAL, Duration2_Usage REAL,"
                + " BillingDays INTEGER, FixedCharge REAL, EnergyCharge REAL, MinimumCharge REAL, FuelSurcharge REAL,"
                + " ReactiveCharge REAL, ElectricityDuty REAL, MeterCapacitor REAL, FuseOther REAL, DelayPayment REAL, ProBill REAL,"
                + " BillAmount REAL, PreviousCreditDebit REAL, NetBillAmount REAL, StateSubsidy REAL, NetPayabal REAL,"
                + " FromDate TEXT, ToDate TEXT)");

        // The HT tables use their own ht-prefixed ids, so an HT tariff id and an LT tariff id with
        // the same number are unrelated rows.
        db.execSQL("CREATE TABLE MST_HT_Company (htCompanyID INTEGER PRIMARY KEY AUTOINCREMENT, htCompanyName TEXT)");
        db.execSQL("CREATE TABLE MST_HT_Tariff (htTariffID INTEGER PRIMARY KEY AUTOINCREMENT, htTariffName TEXT, IsTotalDay INTEGER)");
        db.execSQL("CREATE TABLE MST_HT_ChargeType (htChargeTypeID INTEGER PRIMARY KEY AUTOINCREMENT, htChargeTypeName TEXT)");
        db.execSQL("CREATE TABLE MST_HT_ChargeTypeWiseRate (htTariffID INTEGER, htChargeTypeID INTEGER, MinUnit REAL, MaxUnit REAL,"
                + " htCalculateOn TEXT, RatePerUnit REAL)");
        db.execSQL("CREATE TABLE MST_HT_FuelSurcharge (htFuelSurchargeID INTEGER PRIMARY KEY AUTOINCREMENT, htTariffID INTEGER, RatePerUnit REAL)");
        // This id is INTEGER PRIMARY KEY without AUTOINCREMENT: SQLite still assigns one when an
        // insert omits it, but may reuse the highest id after that row is deleted.
        db.execSQL("CREATE TABLE MST_HT_MeterCharge (htMeterChargeID INTEGER PRIMARY KEY, htTariffID INTEGER, RatePerUnit REAL)");

        // The LT bill reads the rates of charge types 1 (fixed), 2 (energy) and 5 (reactive).
        String[][] chargeTypes = {{"Fixed Charge", "FC"}, {"Energy Charge", "EC"}, {"Minimum Charge", "MC"},
                {"Fuel Surcharge", "FS"}, {"Reactive Charge", "RC"}};
        for (String[] chargeType : chargeTypes) {
            // A String[] is accepted where execSQL takes Object[], so each pair binds the name and
            // then the system code. The rows get ids 1 to 5 in order: Fixed 1, Energy 2, Minimum
            // 3, Fuel 4, Reactive 5.
            db.execSQL("INSERT INTO MST_ChargeType (ChargeTypeName, ChargeTypeSystemCode) VALUES (?, ?)", chargeType);
        }
        // The consumption screen sends these phase names.
        db.execSQL("INSERT INTO MST_Phase (PhaseName, PhaseValue, ContractDemandMin, ContractDemandMax) VALUES (?, ?, ?, ?)",
                new Object[]{"SINGLE", 1, 0, 6});
        // SINGLE gets id 1 for 0 to 6 and THREE gets id 2 for 6 to 120; a contract demand of
        // exactly 6 lies in both ranges.
        db.execSQL("INSERT INTO MST_Phase (PhaseName, PhaseValue, ContractDemandMin, ContractDemandMax) VALUES (?, ?, ?, ?)",
                new Object[]{"THREE", 3, 6, 120});
        // The tariffs the consumption and bill screens test by name, with the flags those screens
        // need: name, unit, billing demand, actual max demand, duration 1, duration 2.
        Object[][] tariffs = {
                {"RGP-Urban (RGPU)", "kW", 0, 0, 0, 0},
                {"RGP – Rural (RGPR)", "kW", 0, 0, 0, 0},
                {"NRGP", "kW", 0, 0, 0, 0},
                {"NRGP-NIGHT", "kW", 0, 0, 0, 0},
                {"LTMD", "kW", 1, 1, 0, 0},
                {"LTMD-NIGHT", "kW", 1, 1, 0, 0},
                {"AG-Fix (A1)", "HP", 0, 0, 0, 0},
                {"AG-meter", "HP", 0, 0, 0, 0},
                {"AG-tatkal", "HP", 0, 0, 0, 0},
                {"WWSP", "HP", 0, 0, 1, 1},
                {"TMP", "kW", 0, 0, 0, 0}};
        for (Object[] tariff : tariffs) {
            // Each name fills both TariffName and TariffFullName. Columns not listed keep their
            // default of 0, so no seeded tariff is BPL, type-based or billing-days-based. Ids
            // follow array order, so LTMD is 5 and WWSP is 10.
            db.execSQL("INSERT INTO MST_Tariff (TariffName, TariffFullName, ContractDemandUnit, IsBillingDemand,"
                    + " IsActualMaxDemand, IsDuration_1, IsDuration_2) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{tariff[0], tariff[0], tariff[1], tariff[2], tariff[3], tariff[4], tariff[5]});
        }
        // MST_HT_ChargeType has no insert path; the HT bill reads these six.
        String[] htChargeTypes = {"Demand Charge", "Energy Charge", "Time Of Use Charge", "Night Rebate", "PF Adjustment", "EHV Rebate"};
        for (String htChargeType : htChargeTypes) {
            // Ids 1 to 6 follow array order, from Demand Charge as 1 through EHV Rebate as 6.
            db.execSQL("INSERT INTO MST_HT_ChargeType (htChargeTypeName) VALUES (?)", new Object[]{htChargeType});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
