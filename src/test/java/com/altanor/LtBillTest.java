/*
 * Robolectric tests of LT billing seed masters through the app's stores and then drive Select
 * Tariff, Consumption Details and the bill screen, checking both the displayed bill lines and the
 * stored Bill. setUp runs AsyncTask work inline and adds the company "North Power" before each
 * test, which the bill header and the missing-company case depend on. Tariff names such as NRGP,
 * WWSP, LTMD and NRGP-NIGHT are resolved to ids through TariffDao, not inserted here. The last
 * test calls BillCalculator2 directly and traces each charge rule with small numbers.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altanor.Design.LT_Module.Design_BillActivity;
import com.altanor.Design.LT_Module.Design_ChargeTypeWiseRateEditActivity;
import com.altanor.Design.LT_Module.Design_ConsumptionDetailsActivity;
import com.altanor.Design.LT_Module.Design_GenerateBillActivity;
import com.altanor.Design.LT_Module.Design_SelectTariffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

import app.billing.BillRepository;
import app.billing.CompanyStore;
import app.billing.ElectricityBillDatabase;
import app.billing.FuelChargeStore;
import app.billing.MeterChargeStore;
import app.billing.TariffDao;
import app.billing.UserDao;
import calculator.BillCalculator2;
import model.Application;
import model.Bill;
import model.ChargeTypeWiseRate;
import model.FuelCharge;
import model.MeterCharge;

@RunWith(RobolectricTestRunner.class)
public class LtBillTest {

    @Before
    public void setUp() {
        // Paused AsyncTasks now run synchronously on the calling thread, so their results are in
        // place before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bundle company = new Bundle();
        company.putString("CompanyName", "North Power");
        new CompanyStore(RuntimeEnvironment.getApplication()).insertCompany(company);
    }

    private static int tariffId(String name) {
        return new TariffDao(RuntimeEnvironment.getApplication()).getTariffId(name);
    }

    /**
     * The duty percent and fixed charge stored here feed the bill's duty line and are added to the
     * fixed line.
     */
    private static void addApplication(String tariff, String name, double dutyPct, double fixedCharge) {
        Bundle application = new Bundle();
        application.putString("ApplicationName", name);
        application.putInt("TariffID", tariffId(tariff));
        application.putDouble("ElectricityDutyPCT", dutyPct);
        application.putDouble("FixedCharge", fixedCharge);
        new ElectricityBillDatabase(RuntimeEnvironment.getApplication()).insertApplication(application);
    }

    /**
     * Picks an item by its label, not its position, and fails loudly if the label is not offered,
     * for example when a master record is absent.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each call starts a fresh edit screen, leaves the CD field at "0", and requires the insert
     * toast before returning.
     */
    private static void enterRate(String tariff, String chargeType, String calculateOn, String min, String max, String rate) {
        Design_ChargeTypeWiseRateEditActivity form = start(Design_ChargeTypeWiseRateEditActivity.class);
        select(form.findViewById(R.id.edit_charge_type_wise_rate_sp_tariffName), tariff);
        select(form.findViewById(R.id.edit_charge_type_wise_rate_sp_chargeType), chargeType);
        select(form.findViewById(R.id.edit_charge_type_wise_rate_sp_calculateOn), calculateOn);
        text(form, R.id.edit_charge_type_wise_rate_ed_minUnit, min);
        text(form, R.id.edit_charge_type_wise_rate_ed_maxUnit, max);
        text(form, R.id.edit_charge_type_wise_rate_ed_ratePerUnit, rate);
        text(form, R.id.edit_charge_type_wise_rate_ed_cd, "0");
        click(form.findViewById(R.id.edit_charge_type_wise_rate_btn_save));
        assertEquals("Charge Type Wise Rate Inserted", toast());
    }

    private static Design_ConsumptionDetailsActivity consumptionScreen(String tariff) {
        Design_SelectTariffActivity select = start(Design_SelectTariffActivity.class);
        select(select.findViewById(R.id.select_sp_tariff), tariff);
        click(select.findViewById(R.id.select_btn_show));
        return (Design_ConsumptionDetailsActivity) next(select);
    }

    // Select Tariff -> Consumption Details (THREE phase) -> Calculate -> the bill screen.
    private static Design_GenerateBillActivity bill(String tariff, String contractDemand, String units, String... durations) {
        Design_ConsumptionDetailsActivity input = consumptionScreen(tariff);
        text(input, R.id.user_input_ed_cd, contractDemand);
        text(input, R.id.user_input_ed_energy_consumption, units);
        // Duration fields are filled only when exactly two values are given, and are left
        // untouched otherwise.
        if (durations.length == 2) {
            text(input, R.id.user_input_ed_Duration_1, durations[0]);
            text(input, R.id.user_input_ed_Duration_2, durations[1]);
        }
        select(input.findViewById(R.id.user_input_sp_connection), "THREE");
        click(input.findViewById(R.id.user_input_calculate));
        return (Design_GenerateBillActivity) next(input);
    }

    private static void save(Activity billScreen) {
        // Fires the save_bill menu item as if it were chosen from the options menu.
        shadowOf(billScreen).clickMenuItem(R.id.save_bill);
        idle();
    }

    /**
     * Fixed order: fixed, energy, fuel, meter, duty, total, net payable.
     */
    private static List<String> lines(Activity bill) {
        return Arrays.asList(shown(bill, R.id.tv_fixed_charge_generate_bill_value),
                shown(bill, R.id.tv_energy_charge_generate_bill_value),
                shown(bill, R.id.tv_Fuel_Surcharge_generate_bill_value),
                shown(bill, R.id.tv_Meter_Capacitor_generate_bill_value),
                shown(bill, R.id.tv_Electricity_Duty_generate_bill_value),
                shown(bill, R.id.tv_Total_generate_bill_value),
                shown(bill, R.id.tv_Net_Payable_generate_bill_value));
    }

    /**
     * Builds an NRGP case with 10% duty and a fixed charge of 20, one fixed slab, three energy
     * slabs, a fuel rate of 0.5 and a three-phase meter charge of 15, then bills 150 units at a CD
     * of 5.
     */
    private Design_GenerateBillActivity nrgpBill() {
        addApplication("NRGP", "Shop", 10, 20);
        enterRate("NRGP", "Fixed Charge", "Between", "0", "10", "50");
        enterRate("NRGP", "Energy Charge", "Partial", "0", "100", "3");
        enterRate("NRGP", "Energy Charge", "Between", "100", "200", "25");
        enterRate("NRGP", "Energy Charge", "Between", "200", "300", "99");
        Bundle fuel = new Bundle();
        fuel.putInt("TariffID", tariffId("NRGP"));
        fuel.putDouble("RatePerUnit", 0.5);
        new FuelChargeStore(RuntimeEnvironment.getApplication()).insertFuelCharge(fuel);
        Bundle meter = new Bundle();
        meter.putInt("TariffID", tariffId("NRGP"));
        meter.putInt("PhaseID", 2);
        meter.putDouble("RatePerUnit", 15);
        meter.putString("MeterChargeName", "Three phase meter");
        new MeterChargeStore(RuntimeEnvironment.getApplication()).insertMeterCharge(meter);
        // 150 units fall in the 100 to 200 Between slab, so the 99 slab must not contribute.
        return bill("NRGP", "5", "150");
    }

    @Test
    public void billIsCalculatedFromTheEnteredRatesAndSaved() {
        Design_GenerateBillActivity bill = nrgpBill();
        // fixed 50 (slab 0-10 holds 5) + 20 application; energy 100 x 3 + 25; fuel 150 x 0.5; meter 15;
        // duty 10% of (70 + 325 + 75) = 47; total 532.
        assertEquals(Arrays.asList("70.00", "325.00", "75.00", "15.00", "47.00", "532.00", "532.00"), lines(bill));

        save(bill);
        // The first saved bill gets number 1.
        assertEquals("Bill Saved, Bill No : 1", toast());
        List<Bill> stored = new BillRepository(bill).getAllBills();
        assertEquals(1, stored.size());
        Bill saved = stored.get(0);
        assertEquals(70, saved.getFixedCharge(), 1e-9);
        assertEquals(325, saved.getEnergyCharge(), 1e-9);
        assertEquals(47, saved.getElectricityDuty(), 1e-9);
        assertEquals(532, saved.getNetPayabal(), 1e-9);
        assertEquals(150, saved.getEnergyConsumption(), 1e-9);
        // The stored bill keeps the NRGP tariff id looked up by name.
        assertEquals(tariffId("NRGP"), saved.getTariffId());
    }

    @Test
    public void biMonthlyDoublesTheLinesAndMonthlyRestoresThem() {
        Design_GenerateBillActivity bill = nrgpBill();
        // Bi-monthly doubles every line, for example 70 to 140 and duty 47 to 94, giving 1064;
        // choosing monthly again must restore the original figures, not halve the doubled ones.
        click(bill.findViewById(R.id.rb_bi_monthly_generate_bill));
        assertEquals(Arrays.asList("140.00", "650.00", "150.00", "30.00", "94.00", "1064.00", "1064.00"), lines(bill));
        click(bill.findViewById(R.id.rb_monthly_generate_bill));
        assertEquals(Arrays.asList("70.00", "325.00", "75.00", "15.00", "47.00", "532.00", "532.00"), lines(bill));
    }

    @Test
    public void savedWwspBillReopensWithItsValuesAndDurationsAndIsNotSavedAgain() {
        // WWSP application with no duty and a fixed charge of 3, billed at a CD of 10 and 150
        // units with durations 40 and 60.
        addApplication("WWSP", "Pump", 0, 3);
        save(bill("WWSP", "10", "150", "40", "60"));

        Design_BillActivity list = start(Design_BillActivity.class);
        ListView bills = list.findViewById(R.id.bill_listView);
        assertEquals("30.00", ((TextView) row(bills, 0).findViewById(R.id.list_bill_tv_net_payable)).getText().toString());
        click(row(bills, 0).findViewById(R.id.list_bill_ll_click));
        // Opening the saved row shows its stored values, with durations printed as doubles
        // ("40.0").
        Activity review = next(list);

        assertEquals("North Power - (WWSP)", shown(review, R.id.generate_Bill_tv_header));
        assertEquals("150.00 Unit/Month", shown(review, R.id.tv_energy_consumption_generate_bill));
        assertEquals("Pump", shown(review, R.id.tv_application_generate_bill));
        assertEquals("40.0", shown(review, R.id.tv_duration_1_generate_bill));
        assertEquals("60.0", shown(review, R.id.tv_duration_2_generate_bill));
        assertEquals("30.00", shown(review, R.id.tv_fixed_charge_generate_bill_value));
        assertEquals("30.00", shown(review, R.id.tv_Net_Payable_generate_bill_value));

        // A reopened bill is refused on save, and the store still holds one bill.
        save(review);
        assertEquals("Bill Already Saved!", toast());
        assertEquals(1, new BillRepository(review).getAllBills().size());
    }

    @Test
    public void billIsDeletedFromTheSavedBillsList() {
        Bundle user = new Bundle();
        user.putInt("TariffID", tariffId("NRGP"));
        // Adds a user on NRGP; both bills below point at user id 1.
        new UserDao(RuntimeEnvironment.getApplication()).addUser(user);
        BillRepository store = new BillRepository(RuntimeEnvironment.getApplication());
        for (int number = 1; number <= 2; number++) {
            Bill bill = new Bill();
            bill.setUserId(1);
            bill.setBillNo(number);
            store.insertBill(bill);
        }

        Design_BillActivity screen = start(Design_BillActivity.class);
        ListView list = screen.findViewById(R.id.bill_listView);
        // Row 0 must hold bill 2, because bill 1 is what remains after the delete.
        choosePopupItem(row(list, 0).findViewById(R.id.list_bill_iv_menu), 1);
        confirm();

        assertEquals(1, count(list));
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.list_bill_tv_bill_no)).getText().toString());
        assertEquals(1, store.getAllBills().size());
        assertEquals(1, store.getAllBills().get(0).getBillNo());
    }

    @Test
    public void invalidConsumptionAndMissingMastersAreRejected() {
        addApplication("NRGP", "Shop", 10, 20);
        Design_ConsumptionDetailsActivity input = consumptionScreen("NRGP");
        text(input, R.id.user_input_ed_cd, "5");
        // Empty consumption sets a field error and opens nothing.
        click(input.findViewById(R.id.user_input_calculate));
        EditText units = input.findViewById(R.id.user_input_ed_energy_consumption);
        assertEquals("Enter Energy Consumption", String.valueOf(units.getError()));
        assertNull(nextScreenName(input));
        // A lone "." is not a valid number and gets a toast instead of a field error.
        units.setText(".");
        click(input.findViewById(R.id.user_input_calculate));
        assertEquals("Enter a valid number", toast());
        assertNull(nextScreenName(input));

        // A tariff without applications, then no company at all.
        input = consumptionScreen("NRGP-NIGHT");
        // NRGP-NIGHT has no application, so calculating is refused.
        text(input, R.id.user_input_ed_cd, "5");
        text(input, R.id.user_input_ed_energy_consumption, "100");
        click(input.findViewById(R.id.user_input_calculate));
        assertEquals("Add An Application First", toast());
        assertNull(nextScreenName(input));
        Bundle company = new Bundle();
        company.putInt("CompanyID", 1);
        // Deleting company 1 removes the company added in setUp, so Show on Select Tariff is
        // refused.
        new CompanyStore(input).deleteCompany(company);
        Design_SelectTariffActivity select = start(Design_SelectTariffActivity.class);
        click(select.findViewById(R.id.select_btn_show));
        assertEquals("Add A Company And A Tariff First", toast());
        assertNull(nextScreenName(select));
    }

    @Test
    public void ltmdFixedChargeTakesTheSecondSlabBetween40And60() {
        // No LTMD rates are entered in this test, so the expected fixed charge rests on LTMD slabs
        // the database already holds.
        addApplication("LTMD", "Works", 0, 0);
        Design_ConsumptionDetailsActivity input = consumptionScreen("LTMD");
        text(input, R.id.user_input_ed_cd, "50");
        text(input, R.id.user_input_ed_energy_consumption, "100");
        text(input, R.id.user_input_ed_ActualMax_Demand, "50");
        select(input.findViewById(R.id.user_input_sp_connection), "THREE");
        click(input.findViewById(R.id.user_input_calculate));
        // 90 x 40 + 130 x 10
        assertEquals("4900.00", shown(next(input), R.id.tv_fixed_charge_generate_bill_value));
    }

    /**
     * Builds a rate row with only the fields the calculator checks below need.
     */
    private static ChargeTypeWiseRate rate(String calculateOn, double min, double max, double perUnit) {
        ChargeTypeWiseRate rate = new ChargeTypeWiseRate();
        rate.setCalculateOn(calculateOn);
        rate.setMinUnit(min);
        rate.setMaxUnit(max);
        rate.setRatePerUnit(perUnit);
        return rate;
    }

    @Test
    public void calculatorRules() {
        BillCalculator2 calculator = new BillCalculator2();
        List<ChargeTypeWiseRate> slabs = Arrays.asList(rate("Partial", 0, 100, 2), rate("Partial", 100, 200, 4),
                rate("Between", 150, 300, 30), rate("Between", 300, 400, 99));
        Bundle b = new Bundle();
        b.putDouble("EnergyConsumption", 150);
        // At 150 units: Partial 0 to 100 gives 100 x 2 = 200, Partial 100 to 200 gives 50 x 4 =
        // 200, and Between 150 to 300 adds its flat 30, so a consumption equal to the lower bound
        // counts; the 300 to 400 slab is skipped.
        assertEquals(200 + 200 + 30, calculator.calculateEnergyCharge(slabs, b), 1e-9);
        b.putDouble("EnergyConsumption", 50);
        // At 50 units only the first Partial slab applies: 50 x 2 = 100.
        assertEquals(100, calculator.calculateEnergyCharge(slabs, b), 1e-9);

        List<ChargeTypeWiseRate> typeRates = Arrays.asList(rate("Between", 1, 1, 5), rate("Between", 2, 3, 7));
        // With IsCalculatedOnType set, ApplicationType 2 selects the 2 to 3 row at rate 7, applied
        // to the 50 units still held in b: 350.
        b.putInt("IsCalculatedOnType", 1);
        b.putDouble("ApplicationType", 2);
        assertEquals(50 * 7, calculator.calculateEnergyCharge(typeRates, b), 1e-9);

        List<ChargeTypeWiseRate> fixed = Arrays.asList(rate("Partial", 0, 100, 10));
        Bundle demand = new Bundle();
        demand.putDouble("ContractDemand", 20);
        demand.putDouble("ActualMaxDemand", 30);
        // Contract demand 20 x 10 = 200; once BillingDemandStatus is 1, the actual max demand of
        // 30 is used instead, giving 300.
        assertEquals(200, calculator.calculateFixedCharge(fixed, demand), 1e-9);
        demand.putInt("BillingDemandStatus", 1);
        assertEquals(300, calculator.calculateFixedCharge(fixed, demand), 1e-9);

        ChargeTypeWiseRate bpl = rate("Between", 0, 10, 40);
        bpl.setIsBPL(1);
        bpl.setFixedChargeDiscountPct(25);
        Bundle small = new Bundle();
        small.putDouble("ContractDemand", 5);
        // BPL rate 40 less its 25% discount gives 30.
        assertEquals(30, calculator.calculateFixedCharge(Arrays.asList(bpl), small), 1e-9);

        ChargeTypeWiseRate daily = rate("Between", 0, 10, 40);
        daily.setIsBillingDays(1);
        small.putInt("BillingDays", 15);
        // With IsBillingDays set, 15 billing days scale 40 down to 20. The meter charge of 30 is
        // scaled to 15 when the third argument is 15 and stays 30 when it is 0.
        assertEquals(20, calculator.calculateFixedCharge(Arrays.asList(daily), small), 1e-9);
        MeterCharge meter = new MeterCharge();
        meter.setRatePerUnit(30);
        assertEquals(15, calculator.calculateMeterCharge(meter, small, 15), 1e-9);
        assertEquals(30, calculator.calculateMeterCharge(meter, small, 0), 1e-9);

        Bundle charges = new Bundle();
        charges.putDouble("FixedCharged", 100);
        charges.putDouble("EnergyCharge", 300);
        charges.putDouble("FuelSurcharge", 100);
        // A null application gives no duty; with 10%, duty is 10% of 100 + 300 + 100 = 50. The
        // fixed charge is read from the key "FixedCharged".
        assertEquals(0, calculator.calculateElectricityDuty(null, charges), 1e-9);
        Application application = new Application();
        application.setElectricityDutyPct(10);
        assertEquals(50, calculator.calculateElectricityDuty(application, charges), 1e-9);
        FuelCharge fuel = new FuelCharge();
        fuel.setRatePerUnit(0.5);
        // Fuel surcharge uses b's 50 units: 50 x 0.5 = 25.
        assertEquals(25, calculator.calculateFuelSurcharge(fuel, b), 1e-9);

        charges.putDouble("Total", 500);
        charges.putDouble("PreviousCreditDebit", 20);
        charges.putDouble("TotalBill", 520);
        charges.putDouble("StateSubsidy", 30);
        // Total bill is 500 + 20 = 520; net payable is 520 - 30 subsidy = 490.
        assertEquals(520, calculator.calculateTotalBill(charges), 1e-9);
        assertEquals(490, calculator.calculateNetPayment(charges), 1e-9);
    }
}
