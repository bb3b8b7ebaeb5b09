/*
 * Shows an HT bill for one company and tariff: the header readings come from a JSON string in the
 * "_Inputs" extra, and the charge lines are computed off the main thread. Unless
 * "_BillReviewOperation" is "BillReview", onCreate creates the BillCalculator and parses the
 * inputs into fields and header views. It then shows or hides the total-days row according to the
 * tariff's flag and starts BillLoadTask. The task reads rates, fuel surcharges and meter charges
 * through the DAOs, combines them with the parsed readings in BillCalculator, and writes the
 * results into the result TextViews. The activity's fields are the state shared by parsing, the
 * task and the display.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import database.ChargeRateDao;
import database.FuelSurchargeDao;
import database.MeterChargeDao;
import database.TariffDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import calculator.BillCalculator;
import model.HtTariff;
import util.NumberUtils;

public class Design_HtGenerateBillActivity extends AppCompatActivity {

    protected Bundle extras;
    protected BillCalculator billCalculator;
    protected Context context;
    protected JSONObject inputJson;
    protected Toolbar toolbar;
    protected TariffDao tariffRepository;
    /**
     * Raw JSON from the "_Inputs" extra; populateBillFields parses it into the numeric fields
     * below.
     */
    protected String inputs = "";
    protected String tariffName = "";
    protected String companyName = "", billReviewOperation = "";
    /**
     * Both stay 0 when their JSON key is missing or null; tariffId is the value BillLoadTask uses
     * to select rates and the fuel surcharge.
     */
    protected int companyId = 0, tariffId = 0;
    protected HtTariff tariffModel;
    /**
     * Readings default to 0 and keep that value when their key is missing, so a missing reading
     * enters the bill calculation as zero.
     */
    protected double contractDemand = 0, actualMaxDemand = 0, voltageSupply = 0;
    protected TextView headerText, contractDemandText, actualMaxDemandText, voltageSupplyText, electricityDutyRateText;
    protected TextView avgPowerFactorText, totalUnitsText, nightUnitsText, timeOfUseChargeText;
    /**
     * Of the row layouts, only totalDaysRow has its visibility changed in this class; the other
     * rows are looked up and left as the layout defines them.
     */
    protected LinearLayout contractDemandRow, actualMaxDemandRow, voltageSupplyRow, electricityDutyRateRow;
    protected LinearLayout avgPowerFactorRow, totalUnitsRow, nightUnitsRow, timeOfUseChargeRow, totalDaysRow;
    protected double electricityDutyRate = 0, avgPowerFactor = 0, totalUnitsConsumed = 0;
    protected double nightUnitsConsumed = 0, timeOfUseCharge = 0, totalDays = 0;
    protected TextView demandChargeValue, energyChargeValue, fuelSurchargeValue, peAdjustmentValue;
    protected TextView ehvRebateValue, timeOfUseChargeValue, totalConsumptionChargeValue, electricityDutyValue;
    protected TextView meterChargeValue, nightRebateValue, currentMonthBillValue, billMakerSignText, billMakerValue;
    protected TextView totalDaysText;
    // The charge lines that BillLoadTask computes.
    protected double demandCharge = 0, energyCharge = 0, fuelSurcharge = 0, peAdjustment = 0, ehvRebate = 0, timeOfUse = 0;
    protected double nightRebate = 0, totalConsumptionCharge = 0, electricityDuty = 0, meterCharge = 0, currentMonthBill = 0;

    /**
     * doInBackground does the arithmetic on a background thread and onPostExecute applies the
     * results on the UI thread; the values pass between the two through the activity's double
     * fields.
     */
    private class BillLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A one-element list holding the current tariffId is the filter argument passed to
            // every getRates call below.
            ChargeRateDao rateDao = new ChargeRateDao(context);
            ArrayList<Integer> tariffIds = new ArrayList<>();
            tariffIds.add(tariffId);
            // The seeded HT charge types: 1 Demand, 2 Energy, 3 Time Of Use, 4 Night Rebate, 5 PF
            // Adjustment, 6 EHV Rebate.
            demandCharge = billCalculator.slabCharge(rateDao.getRates(1, tariffIds), actualMaxDemand);
            energyCharge = billCalculator.slabCharge(rateDao.getRates(2, tariffIds), totalUnitsConsumed);
            timeOfUse = billCalculator.slabCharge(rateDao.getRates(3, tariffIds), timeOfUseCharge);
            nightRebate = billCalculator.slabCharge(rateDao.getRates(4, tariffIds), nightUnitsConsumed);
            // Both of these take energyCharge as an input, so it must be computed first; they
            // differ in the reading they pass, average power factor in one case and supply voltage
            // in the other.
            peAdjustment = billCalculator.percentOfEnergyCharge(energyCharge, rateDao.getRates(5, tariffIds), avgPowerFactor);
            ehvRebate = billCalculator.percentOfEnergyCharge(energyCharge, rateDao.getRates(6, tariffIds), voltageSupply);
            // Receives the whole surcharge list from FuelSurchargeDao together with tariffId and
            // the month's total units.
            fuelSurcharge = billCalculator.fuelSurcharge(new FuelSurchargeDao(context).getFuelSurcharges(), tariffId, totalUnitsConsumed);
            // All seven charge lines go into one total, and whether each rebate adds or subtracts
            // is decided inside totalConsumptionCharge, not here.
            totalConsumptionCharge = billCalculator.totalConsumptionCharge(demandCharge, energyCharge, fuelSurcharge,
                    peAdjustment, timeOfUse, ehvRebate, nightRebate);
            // Duty is a percentage of the consumption total; for example, a total of 10000 at a
            // rate of 5 gives 10000 * 5 / 100 = 500.
            electricityDuty = totalConsumptionCharge * electricityDutyRate / 100;
            // Takes the tariff model and totalDays, which stays 0 when "_TotalDay" was not
            // supplied.
            meterCharge = billCalculator.meterCharge(new MeterChargeDao(context).getMeterCharges(), tariffModel, totalDays);
            // Continuing the example, a meter charge of 200 makes the bill 10000 + 500 + 200 =
            // 10700.
            currentMonthBill = totalConsumptionCharge + electricityDuty + meterCharge;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Each value is shown through NumberUtils.format, the same formatter used for the
            // header readings.
            demandChargeValue.setText(NumberUtils.format(demandCharge));
            energyChargeValue.setText(NumberUtils.format(energyCharge));
            fuelSurchargeValue.setText(NumberUtils.format(fuelSurcharge));
            peAdjustmentValue.setText(NumberUtils.format(peAdjustment));
            ehvRebateValue.setText(NumberUtils.format(ehvRebate));
            timeOfUseChargeValue.setText(NumberUtils.format(timeOfUse));
            nightRebateValue.setText(NumberUtils.format(nightRebate));
            totalConsumptionChargeValue.setText(NumberUtils.format(totalConsumptionCharge));
            electricityDutyValue.setText(NumberUtils.format(electricityDuty));
            meterChargeValue.setText(NumberUtils.format(meterCharge));
            currentMonthBillValue.setText(NumberUtils.format(currentMonthBill));
        }
    }

    private void prepareBillReview() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ht_generate_bill);
        context = this;
        tariffRepository = new TariffDao(this);
        initViews();
        extras = getIntent().getExtras();
        // The extras are required here because getExtras() is dereferenced directly, and this key
        // chooses between review and a fresh calculation.
        billReviewOperation = extras.getString("_BillReviewOperation");
        if (billReviewOperation != null && billReviewOperation.equals("BillReview")) {

            prepareBillReview();
        } else {

            // The incoming extras reference is replaced by an empty Bundle, which is why the next
            // lines read the inputs from the Intent again.
            extras = new Bundle();
            // The calculator must exist before BillLoadTask starts, because doInBackground calls
            // it for every charge line.
            billCalculator = new BillCalculator();

            inputs = getIntent().getExtras().getString("_Inputs");
            // Parsing must finish before the tariff flag check and the start of the task, since
            // both read fields it sets: tariffModel, tariffId and the readings.
            populateBillFields();

            // A getIsTotalDay() value of 0 hides the total-days row, and any other value shows it.
            if (tariffModel.getIsTotalDay() == 0) {
                totalDaysRow.setVisibility(View.GONE);
            } else
                totalDaysRow.setVisibility(View.VISIBLE);

            headerText.setText(companyName + " - (" + tariffName + ")");
            BillLoadTask loadTask = new BillLoadTask();
            // execute() returns at once, and the charge TextViews keep their layout text until
            // onPostExecute fills them.
            loadTask.execute();
        }
    }

    private void populateBillFields() {

        try {

            // Each key is optional: isNull is true both for a missing key and for a JSON null, so
            // an absent value leaves its field at the default and its TextView unchanged.
            inputJson = new JSONObject(inputs);
            if (!inputJson.isNull("_TariffName")) {

                tariffName = inputJson.getString("_TariffName");
                // tariffModel is loaded only when "_TariffName" is present, and both onCreate and
                // BillLoadTask read it afterwards.
                tariffModel = tariffRepository.getTariffByName(tariffName);
            }
            if (!inputJson.isNull("_TariffID")) {
                tariffId = inputJson.getInt("_TariffID");
            }
            if (!inputJson.isNull("_CompanyName")) {
                companyName = inputJson.getString("_CompanyName");
            }
            if (!inputJson.isNull("_ComapanyID")) {

                companyId = inputJson.getInt("_ComapanyID");
            }
            if (!inputJson.isNull("_ContractDemand")) {

                contractDemand = inputJson.getDouble("_ContractDemand");
                // Each reading is stored for the task and shown at once, formatted and followed by
                // its unit suffix.
                contractDemandText.setText(NumberUtils.format(contractDemand)+"kVA");
            }
            if (!inputJson.isNull("_ActualMaxDemand")) {

                actualMaxDemand = inputJson.getDouble("_ActualMaxDemand");
                actualMaxDemandText.setText(NumberUtils.format(actualMaxDemand)+"kW");
            }
            if (!inputJson.isNull("_VoltageSupply")) {

                voltageSupply = inputJson.getDouble("_VoltageSupply");
                voltageSupplyText.setText(NumberUtils.format(voltageSupply)+"kV");
            }
            if (!inputJson.isNull("_ElectricityDutyRate")) {

                electricityDutyRate = inputJson.getDouble("_ElectricityDutyRate");
                electricityDutyRateText.setText(NumberUtils.format(electricityDutyRate)+"%");
            }
            if (!inputJson.isNull("_AvgPF")) {

                avgPowerFactor = inputJson.getDouble("_AvgPF");
                avgPowerFactorText.setText(NumberUtils.format(avgPowerFactor));
            }
            if (!inputJson.isNull("_TotalUnitConsumedDuringMonth")) {

                totalUnitsConsumed = inputJson.getDouble("_TotalUnitConsumedDuringMonth");
                totalUnitsText.setText(NumberUtils.format(totalUnitsConsumed)+"kWh");
            }
            if (!inputJson.isNull("_UnitConsumedDuringNight")) {

                nightUnitsConsumed = inputJson.getDouble("_UnitConsumedDuringNight");
                nightUnitsText.setText(NumberUtils.format(nightUnitsConsumed)+"kWh");
            }
            if (!inputJson.isNull("_TimeOfUseCharge")) {

                timeOfUseCharge = inputJson.getDouble("_TimeOfUseCharge");
                // Labelled in kWh, this is the quantity charged against the type 3 rates in
                // BillLoadTask.
                timeOfUseChargeText.setText(NumberUtils.format(timeOfUseCharge)+"kWh");
            }
            if (!inputJson.isNull("_TotalDay")) {

                totalDays = inputJson.getDouble("_TotalDay");
                // Shown without a unit, this value feeds the meter charge calculation.
                totalDaysText.setText(NumberUtils.format(totalDays));
            }
        } catch (JSONException jsonEx) {

            // A malformed string stops parsing at the failing key; fields set before that point
            // keep their values and the rest stay at their defaults.
            jsonEx.printStackTrace();
        }
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        headerText = findViewById(R.id.tv_header_generate_Bill);
        // bill header Contract Demand
        contractDemandText = findViewById(R.id.tv_contract_demand_generate_bill);
        contractDemandRow = findViewById(R.id.ll_contract_demand_generate_bill);
        // bill header Actual Max Demand
        actualMaxDemandText = findViewById(R.id.tv_actual_max_demand_generate_bill);
        actualMaxDemandRow = findViewById(R.id.ll_actual_max_demand_generate_bill);
        // bill header Voltage Supply
        voltageSupplyText = findViewById(R.id.tv_Voltage_Supply_generate_bill);
        voltageSupplyRow = findViewById(R.id.ll_Voltage_Supply_generate_bill);
        // bill header Electricity Duty Rate
        electricityDutyRateText = findViewById(R.id.tv_Electricity_Duty_Rate_generate_bill);
        electricityDutyRateRow = findViewById(R.id.ll_Electricity_Duty_Rate_generate_bill);
        // bill header Average Power Factor
        avgPowerFactorText = findViewById(R.id.tv_Avg_PF_generate_bill);
        avgPowerFactorRow = findViewById(R.id.ll_Avg_PF_generate_bill);
        // bill header Total Unit Consumed during Month
        totalUnitsText = findViewById(R.id.tv_Total_unit_Consumed_during_Month_generate_bill);
        totalUnitsRow = findViewById(R.id.ll_Total_unit_Consumed_during_Month_generate_bill);
        // bill header Unit Consumed During Night
        nightUnitsText = findViewById(R.id.tv_Unit_Consumed_During_Night_generate_bill);
        nightUnitsRow = findViewById(R.id.ll_Unit_Consumed_During_Night_generate_bill);
        // bill header Time of Use Charge
        timeOfUseChargeText = findViewById(R.id.tv_Time_of_Use_Charge_generate_bill);
        timeOfUseChargeRow = findViewById(R.id.ll_Time_of_Use_Charge_generate_bill);
        // bill header Total Day
        totalDaysText = findViewById(R.id.tv_Total_Day_generate_bill);
        totalDaysRow = findViewById(R.id.ll_Total_Day_generate_bill);

        // The next eleven views receive the computed charge lines in onPostExecute, and the two
        // bill-maker views are only looked up.
        demandChargeValue = findViewById(R.id.tv_Demand_Charge_generate_bill_value);
        energyChargeValue = findViewById(R.id.tv_energy_charge_generate_bill_value);
        fuelSurchargeValue = findViewById(R.id.tv_Fuel_Surcharge_generate_bill_value);
        peAdjustmentValue = findViewById(R.id.tv_PE_Adjustment_generate_bill_value);
        ehvRebateValue = findViewById(R.id.tv_EHV_Rebate_generate_bill_value);
        timeOfUseChargeValue = findViewById(R.id.tv_Time_Of_Use_Charge_generate_bill_value);
        totalConsumptionChargeValue = findViewById(R.id.tv_Total_Consumption_Charge_generate_bill_value);
        electricityDutyValue = findViewById(R.id.tv_Electricity_Duty_generate_bill_value);
        meterChargeValue = findViewById(R.id.tv_Meter_Charge_generate_bill_value);
        nightRebateValue = findViewById(R.id.tv_Night_Rebate_generate_bill_value);
        currentMonthBillValue = findViewById(R.id.tv_Current_Month_Bill_generate_bill_value);
        billMakerSignText = findViewById(R.id.tv_sign_Bill_Maker_generate_bill);
        billMakerValue = findViewById(R.id.tv_Bill_Maker_generate_bill_value);
    }
}
