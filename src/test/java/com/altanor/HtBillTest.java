/*
 * Checks HT billing end to end and through BillCalculator directly. setUp makes AsyncTasks run
 * inline and stores one company and one tariff that the screens read. The first test seeds rates,
 * fuel and meter charges, walks from tariff selection through consumption input to the bill, and
 * compares every shown line with hand-worked figures. The second test checks that bad input and
 * missing master data stop navigation. The third pins the PF band, meter proration and fuel lookup
 * rules on plain lists.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.altanor.Design.HT_Module.Design_HtConsumptionDetailsActivity;
import com.altanor.Design.HT_Module.Design_HtSelectTariffActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import calculator.BillCalculator;
import database.ChargeRateDao;
import database.CompanyDao;
import database.FuelSurchargeDao;
import database.MeterChargeDao;
import database.TariffDao;
import model.ChargeTypeWiseRate;
import model.FuelSurcharge;
import model.HtTariff;
import model.MeterCharge;

@RunWith(RobolectricTestRunner.class)
public class HtBillTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs AsyncTask work on the calling thread, so database loads that the screens start have
        // finished before the test reads their views.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bundle company = new Bundle();
        company.putString("htCompanyName", "Grid Co");
        new CompanyDao(app).insertCompany(company);
        new TariffDao(app).insertTariff(tariff(0, "HT-1", 1));
    }

    /**
     * isTotalDay is a 0/1 int. htOnlyRules shows that 1 prorates the meter charge by days and 0
     * charges the full rate.
     */
    private static HtTariff tariff(int id, String name, int isTotalDay) {
        HtTariff tariff = new HtTariff();
        tariff.setTariffId(id);
        tariff.setTariffName(name);
        tariff.setIsTotalDay(isTotalDay);
        return tariff;
    }

    /**
     * Every rate belongs to tariff 1. The charge type ids follow the bill comment: 1 demand, 2
     * energy, 3 time of use, 4 night, 5 PF, 6 EHV.
     */
    private static ChargeTypeWiseRate rate(int chargeType, String calculateOn, double min, double max, double perUnit) {
        ChargeTypeWiseRate rate = new ChargeTypeWiseRate();
        rate.setTariffId(1);
        rate.setChargeTypeId(chargeType);
        rate.setCalculateOn(calculateOn);
        rate.setMinUnit(min);
        rate.setMaxUnit(max);
        rate.setRatePerUnit(perUnit);
        return rate;
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void htBillShowsEveryLineComputedFromTheStoredRates() {
        ChargeRateDao rates = new ChargeRateDao(app);
        // Types 1–4 are flat per-unit rates with ranges that cover the inputs. Types 5 and 6 pick
        // a band by value: PF 0.8 lies in 0–0.9, giving 5, and voltage 33 lies in 12–66, giving 3.
        // Those bands are applied as percentages of the energy charge: 5% and 3% of 1200 give 60
        // and 36.
        for (ChargeTypeWiseRate rate : Arrays.asList(
                rate(1, "Partial", 0, 100, 10),
                rate(2, "Partial", 0, 1000, 2),
                rate(3, "Partial", 0, 500, 1),
                rate(4, "Partial", 0, 500, 0.5),
                rate(5, "Between", 0, 0.9, 5), rate(5, "Between", 0.91, 1, 1),
                rate(6, "Between", 0, 11, 0), rate(6, "Between", 12, 66, 3))) {
            rates.insertRate(rate);
        }
        Bundle fuel = new Bundle();
        fuel.putInt("htTariffID", 1);
        fuel.putDouble("RatePerUnit", 0.5);
        new FuelSurchargeDao(app).insertFuelSurcharge(fuel);
        Bundle meter = new Bundle();
        meter.putInt("htTariffID", 1);
        meter.putDouble("RatePerUnit", 60);
        new MeterChargeDao(app).insertMeterCharge(meter);

        // The select screen offers the stored company and tariff; Show opens the consumption
        // input.
        Design_HtSelectTariffActivity select = start(Design_HtSelectTariffActivity.class);
        click(select.findViewById(R.id.select_btn_show));
        Activity input = next(select);
        text(input, R.id.ed_contract_demand_consumption_details, "100");
        text(input, R.id.ed_ActualMax_Demand_consumption_details, "80");
        text(input, R.id.ed_voltage_supply_consumption_details, "33");
        text(input, R.id.ed_Electricity_Duty_Rate_consumption_details, "5");
        text(input, R.id.ed_Avg_PF_consumption_details, "0.8");
        text(input, R.id.ed_Total_unit_Consumed_during_Month_consumption_details, "600");
        text(input, R.id.ed_Unit_Consumed_During_Night_consumption_details, "200");
        text(input, R.id.ed_Time_of_Use_Charge_consumption_details, "100");
        // Tariff HT-1 has isTotalDay 1, so these 15 days prorate the meter charge: 60 × 15 / 30 =
        // 30.
        text(input, R.id.ed_Total_Day_consumption_details, "15");
        click(input.findViewById(R.id.btn_calculate_consumption_details));
        // Calculate opens the bill screen, which shows one value per line, formatted to two
        // decimals.
        Activity bill = next(input);

        // The header joins the company and tariff names. For the final lines, duty is 2324 × 0.05
        // = 116.20 and the bill is 2324 + 116.20 + 30 = 2470.20; the PF adjustment adds to the
        // total while the EHV and night rebates subtract from it.
        assertEquals("Grid Co - (HT-1)", shown(bill, R.id.tv_header_generate_Bill));
        // demand 80 x 10; energy 600 x 2; fuel 600 x 0.5; PF 5% and EHV 3% of 1200; time of use 100 x 1;
        // night 200 x 0.5; total 800 + 1200 + 300 + 60 + 100 - 36 - 100 = 2324; duty 5%; meter 60 x 15 / 30.
        assertEquals(Arrays.asList("800.00", "1200.00", "300.00", "60.00", "36.00", "100.00", "100.00",
                        "2324.00", "116.20", "30.00", "2470.20"),
                Arrays.asList(shown(bill, R.id.tv_Demand_Charge_generate_bill_value),
                        shown(bill, R.id.tv_energy_charge_generate_bill_value),
                        shown(bill, R.id.tv_Fuel_Surcharge_generate_bill_value),
                        shown(bill, R.id.tv_PE_Adjustment_generate_bill_value),
                        shown(bill, R.id.tv_EHV_Rebate_generate_bill_value),
                        shown(bill, R.id.tv_Time_Of_Use_Charge_generate_bill_value),
                        shown(bill, R.id.tv_Night_Rebate_generate_bill_value),
                        shown(bill, R.id.tv_Total_Consumption_Charge_generate_bill_value),
                        shown(bill, R.id.tv_Electricity_Duty_generate_bill_value),
                        shown(bill, R.id.tv_Meter_Charge_generate_bill_value),
                        shown(bill, R.id.tv_Current_Month_Bill_generate_bill_value)));
    }

    @Test
    public void emptyOrInvalidContractDemandAndMissingMastersAreRejected() {
        // The input screen is started directly with the tariff name and company extras, so these
        // validation paths need no rates.
        Intent intent = new Intent().putExtra("_htTariffName", "HT-1").putExtra("_htCompany", "Grid Co");
        Design_HtConsumptionDetailsActivity input = start(Design_HtConsumptionDetailsActivity.class, intent.getExtras());
        // An empty contract demand sets a field error and opens no screen.
        click(input.findViewById(R.id.btn_calculate_consumption_details));
        EditText contractDemand = input.findViewById(R.id.ed_contract_demand_consumption_details);
        assertEquals("Enter Contract Demand", String.valueOf(contractDemand.getError()));
        assertNull(nextScreenName(input));

        // "." passes the empty check but is not a number, so a toast is shown instead, and there
        // is still no navigation.
        contractDemand.setText(".");
        click(input.findViewById(R.id.btn_calculate_consumption_details));
        assertEquals("Enter a valid number", toast());
        assertNull(nextScreenName(input));

        // Once the tariff is deleted, the select screen refuses Show with a toast rather than
        // opening input for nothing.
        new TariffDao(app).deleteTariff(1);
        Design_HtSelectTariffActivity select = start(Design_HtSelectTariffActivity.class);
        click(select.findViewById(R.id.select_btn_show));
        assertEquals("Add A Company And A Tariff First", toast());
        assertNull(nextScreenName(select));
    }

    @Test
    public void htOnlyRules() {
        BillCalculator calculator = new BillCalculator();
        List<ChargeTypeWiseRate> pf = Arrays.asList(rate(5, "Between", 0, 0.9, 5), rate(5, "Between", 0.91, 1, 1));
        // 0.85 lies in 0–0.9, so 5% of 1000 = 50; 0.95 lies in 0.91–1, so 1% = 10; 1.5 lies in no
        // band, so the result is 0.
        assertEquals(50, calculator.percentOfEnergyCharge(1000, pf, 0.85), 1e-9);
        assertEquals(10, calculator.percentOfEnergyCharge(1000, pf, 0.95), 1e-9);
        assertEquals(0, calculator.percentOfEnergyCharge(1000, pf, 1.5), 1e-9);

        MeterCharge meter = new MeterCharge();
        meter.setTariffId(1);
        meter.setRatePerUnit(60);
        List<MeterCharge> meters = Collections.singletonList(meter);
        // With isTotalDay 1, 60 × 10 / 30 = 20; with 0, the full 60 applies; tariff 2 has no meter
        // row, so 0.
        assertEquals(20, calculator.meterCharge(meters, tariff(1, "HT-1", 1), 10), 1e-9);
        assertEquals(60, calculator.meterCharge(meters, tariff(1, "HT-1", 0), 10), 1e-9);
        assertEquals(0, calculator.meterCharge(meters, tariff(2, "HT-2", 1), 10), 1e-9);

        FuelSurcharge fuel = new FuelSurcharge();
        fuel.setTariffId(1);
        fuel.setRatePerUnit(0.5);
        List<FuelSurcharge> fuels = Collections.singletonList(fuel);
        // 0.5 × 600 = 300 for tariff 1; tariff 2 has no fuel row, so 0.
        assertEquals(300, calculator.fuelSurcharge(fuels, 1, 600), 1e-9);
        assertEquals(0, calculator.fuelSurcharge(fuels, 2, 600), 1e-9);
    }
}
