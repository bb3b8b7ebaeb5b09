/*
 * Shows an electricity bill in one of two modes, chosen from the launching intent's extras. Review
 * mode rebuilds a saved Bill from Gson JSON and only displays it. Generate mode parses a JSON of
 * user inputs and computes every charge on a background AsyncTask. That task passes one Bundle
 * through a chain of BillCalculator2 calls, storing each result under a key before the next call,
 * and the tariff-specific fixed-charge rules override the generic result. Activity fields hold the
 * monthly figures, which a radio group can redisplay as doubled bi-monthly figures without
 * changing them; saving is allowed only in generate mode after the task has finished, and writes
 * the monthly figures through BillRepository.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.BillRepository;
import app.billing.CompanyStore;
import app.billing.ElectricityBillDatabase;
import app.billing.PhaseStore;
import app.billing.TariffDao;
import calculator.BillCalculator2;
import com.google.gson.Gson;
import model.Bill;
import model.TariffModel;
import util.NumberUtils;

/**
 * Most state lives in protected fields that the helper methods and the inner task read and write
 * directly, rather than passing values as arguments.
 */
public class Design_GenerateBillActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    /**
     * Of each Sign/Value pair, only the Value view is ever written by this class.
     */
    protected TextView headerText,
            contractDemandText,
            connectionTypeText,
            energyConsumptionText,
            applicationText,
            bplText,
            maxDemandText,
            reactiveUnitText,
            duration1Text,
            duration2Text,
            billingDaysText,
            fixedChargeSign,
            fixedChargeValue,
            energyChargeSign,
            energyChargeValue,
            minimumChargeSign,
            minimumChargeValue,
            fuelSurchargeSign,
            fuelSurchargeValue,
            reactiveChargeSign,
            reactiveChargeValue,
            electricityDutySign,
            electricityDutyValue,
            meterCapacitorSign,
            meterCapacitorValue,
            fuseOtherSign,
            fuseOtherValue,
            delayPaymentSign,
            delayPaymentValue,
            proBillSign,
            proBillValue,
            totalSign,
            totalValue,
            previousCreditDebitSign,
            previousCreditDebitValue,
            totalBillSign,
            totalBillValue,
            stateSubsidySign,
            stateSubsidyValue,
            netPayableSign,
            netPayableValue,
            billMakerSign,
            billMakerValue;

    /**
     * updateRowVisibility hides or shows six of these rows; the contract demand, connection type,
     * energy consumption and application rows stay as laid out.
     */
    protected LinearLayout contractDemandRow,
            connectionTypeRow,
            energyConsumptionRow,
            applicationRow,
            bplRow,
            maxDemandRow,
            reactiveUnitRow,
            duration1Row,
            duration2Row,
            billingDaysRow;

    protected RadioGroup billTypeGroup;
    protected RadioButton monthlyRadio, biMonthlyRadio;

    /**
     * Set to this activity in onCreate and used for every toast.
     */
    protected Context context;
    /**
     * Parsed user inputs, kept after loadInputsFromJson because doInBackground reads the two
     * durations from it again for the WWSP tariff.
     */
    protected JSONObject inputJson;
    /**
     * In review mode this holds the intent extras; in generate mode it is a fresh Bundle used as
     * the calculator's working map of inputs and results.
     */
    protected Bundle modelBundle;
    /**
     * Created only in generate mode; review mode leaves it null and never calculates.
     */
    protected BillCalculator2 calculator;
    /**
     * Stays null in review mode; in generate mode its status decides whether saving is allowed.
     */
    protected AsyncTask<Void, Void, Void> calculateTask;

    /**
     * All five stores are built from this activity in onCreate, before either loading path
     * performs a lookup.
     */
    protected TariffDao tariffManager;
    protected BillRepository billDatabase;
    protected ElectricityBillDatabase applicationManager;
    protected PhaseStore phaseManager;
    protected CompanyStore companyManager;

    //Input Params
    protected int userId = 0;
    /**
     * Raw JSON from the "_Inputs" extra, parsed by loadInputsFromJson.
     */
    protected String inputsJson = "";
    protected String tariffName = "";
    protected String companyName = "";
    protected int companyId = 0;
    /**
     * Set from the tariff name in generate mode or from the saved bill in review mode; the rate,
     * unit and application lookups are keyed by it.
     */
    protected int tariffId = 0;

    /**
     * Input values filled from the input JSON or from a saved Bill; a key that is absent or null
     * leaves its zero or empty default.
     */
    protected double contractDemand = 0;
    protected String phase = "";
    protected double energyConsumption = 0;
    protected String application = "";
    /**
     * 1 for a yes BPL answer, else 0; it is passed to the fixed and energy rate lookups, while
     * reactive rates are fetched with 0.
     */
    protected int isBpl = 0;

    protected double actualMaxDemand = 0;
    protected double reactiveUnitConsumed = 0;
    protected double duration1 = 0;
    protected double duration2 = 0;
    protected int billingDays = 0;

    //Bill Generator Parameter
    protected double fixedCharge = 0;
    /**
     * Monthly charges produced by CalculateBillTask or loaded from a saved bill; showMonthlyTotals
     * displays these and saveBill stores them.
     */
    protected double energyCharge = 0;
    protected double fuelSurcharge = 0;
    protected double electricityDuty = 0;
    protected double reactiveCharge = 0;
    protected double meterCharge = 0;
    protected double total = 0;
    /**
     * Read from their views in onPreExecute and put into the bundle just before the total bill and
     * net payment steps.
     */
    protected double previousCreditDebit = 0;
    protected double totalBill = 0;
    protected double stateSubsidy = 0;
    protected double netPayment = 0;

    /**
     * Bi-monthly figures written only by showBiMonthlyTotals, for display; saveBill does not use
     * them.
     */
    protected double doubledFixedCharge = 0;
    protected double doubledEnergyCharge = 0;
    protected double doubledFuelSurcharge = 0;
    protected double doubledElectricityDuty = 0;
    protected double doubledReactiveCharge = 0;
    protected double doubledMeterCharge = 0;
    protected double doubledTotal = 0;

    /**
     * Used only by showBiMonthlyTotals: extraCharges is added to the doubled total and
     * creditDebitAdjustment is subtracted from the total bill.
     */
    protected double extraCharges = 0;
    protected double totalBillAmount = 0;
    protected double creditDebitAdjustment = 0;
    protected double netPaymentAmount = 0;

    /**
     * Holds the "_BillReviewOperation" extra; exactly "BillReview" selects review mode, and any
     * other value or null selects generate mode.
     */
    protected String billReviewOperation = "";
    /**
     * Tariff row looked up by name; updateRowVisibility reads its flags, so it must be set before
     * that call.
     */
    protected TariffModel tariffInfo;

    // Slab-wise fixed charge on the billing demand, with a penalty for demand above the contract demand
    private double calculateLtmdFixedCharge() {
        // The calculator reads modelBundle, which doInBackground has already filled with the input
        // values before it calls this method.
        double billingDemand = calculator.calculateBillingDemand(modelBundle);
        double contract = contractDemand;
        // The slabs only cover demand up to the contract demand; any demand above it is charged
        // through excessDemandCharge alone.
        double cappedDemand = Math.min(contract, billingDemand);

        // Up to 40, the charge is 90 per unit of billing demand; above 40 it is fixed at 3600,
        // which equals 90 × 40.
        double firstSlabCharge = 90 * billingDemand;
        if (cappedDemand > 40) {
            firstSlabCharge = 3600;
        }

        double secondSlabCharge = 0;
        if (cappedDemand > 40) {
            double unitsAbove40 = cappedDemand - 40;
            secondSlabCharge = 130 * unitsAbove40;
            // The units from 40 to 60, so secondSlabCharge stops at 2600 once cappedDemand passes
            // 60.
            if (unitsAbove40 > 20) {
                secondSlabCharge = 2600;
            }
        }

        double thirdSlabCharge = 0;
        if (cappedDemand > 60) {
            thirdSlabCharge = 195 * (cappedDemand - 60);
        }

        double excessDemandCharge = 0;
        // Excess is measured against the uncapped contract demand, so it is zero whenever billing
        // demand does not exceed contract demand.
        if (billingDemand > contract) {
            excessDemandCharge = 265 * (billingDemand - contract);
        }

        // Worked example: contract 70 and billing demand 80 give cappedDemand 70, firstSlabCharge
        // 3600, secondSlabCharge 2600, thirdSlabCharge 195 × 10 = 1950, excessDemandCharge
        // 265 × 10 = 2650, for a total of 10800. Contract 100 and billing demand 30 give only
        // firstSlabCharge = 2700.
        return firstSlabCharge + secondSlabCharge + thirdSlabCharge + excessDemandCharge;
    }

    /**
     * Views are bound before either loading path writes to them, and the stores exist before any
     * lookup runs; the radio listener is attached last in both modes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_generate_bill);

        context = this;

        tariffManager = new TariffDao(this);
        billDatabase = new BillRepository(this);
        applicationManager = new ElectricityBillDatabase(this);
        phaseManager = new PhaseStore(this);
        companyManager = new CompanyStore(this);

        bindViews();

        modelBundle = getIntent().getExtras();
        // The launching intent must carry extras, because getString is called on them directly.
        billReviewOperation = modelBundle.getString("_BillReviewOperation");

        if (billReviewOperation != null && billReviewOperation.equals("BillReview")) {
            loadBillForReview();
        } else {
            // The extras are swapped for an empty Bundle, so the calculator sees only the keys
            // that doInBackground puts.
            modelBundle = new Bundle();
            calculator = new BillCalculator2();
            inputsJson = getIntent().getExtras().getString("_Inputs");
            // Inputs are parsed first because updateRowVisibility and the header both use the
            // tariffInfo and names that loadInputsFromJson sets.
            loadInputsFromJson();
            updateRowVisibility();
            headerText.setText(companyName + " - (" + tariffName + ")");
            // The task handle is kept so that onOptionsItemSelected can check whether the
            // calculation has finished.
            calculateTask = new CalculateBillTask().execute();
        }

        // Switching the radio only redraws values from the fields; it never recalculates.
        billTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_bi_monthly_generate_bill:
                    showBiMonthlyTotals();
                    break;

                case R.id.rb_monthly_generate_bill:
                    showMonthlyTotals();
                    break;
            }
        });
    }

    /**
     * Looks up every view by id and installs the toolbar as the action bar; it must run before any
     * method sets text.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        contractDemandText = findViewById(R.id.tv_contract_demand_generate_bill);
        contractDemandRow = findViewById(R.id.ll_contract_demand_generate_bill);
        connectionTypeText = findViewById(R.id.tv_connection_type_generate_bill);
        connectionTypeRow = findViewById(R.id.ll_connection_type_generate_bill);
        energyConsumptionText = findViewById(R.id.tv_energy_consumption_generate_bill);
        energyConsumptionRow = findViewById(R.id.ll_energy_consumption_generate_bill);
        applicationText = findViewById(R.id.tv_application_generate_bill);
        applicationRow = findViewById(R.id.ll_application_generate_bill);
        bplRow = findViewById(R.id.ll_isBpl_generate_bill);
        bplText = findViewById(R.id.tv_isBpl_generate_bill);
        maxDemandText = findViewById(R.id.tv_actual_max_demand_generate_bill);
        maxDemandRow = findViewById(R.id.ll_actual_max_demand_generate_bill);
        reactiveUnitText = findViewById(R.id.tv_reactive_unit_consumed_generate_bill);
        reactiveUnitRow = findViewById(R.id.ll_reactive_unit_consumed_generate_bill);
        duration1Text = findViewById(R.id.tv_duration_1_generate_bill);
        duration1Row = findViewById(R.id.ll_duration_1_generate_bill);
        duration2Text = findViewById(R.id.tv_duration_2_generate_bill);
        duration2Row = findViewById(R.id.ll_duration_2_generate_bill);
        billingDaysText = findViewById(R.id.tv_billing_days_generate_bill);
        billingDaysRow = findViewById(R.id.ll_billing_days_generate_bill);
        fixedChargeSign = findViewById(R.id.tv_sign_fixed_charge_generate_bill);
        fixedChargeValue = findViewById(R.id.tv_fixed_charge_generate_bill_value);
        energyChargeSign = findViewById(R.id.tv_sign_energy_charge_generate_bill);
        energyChargeValue = findViewById(R.id.tv_energy_charge_generate_bill_value);
        minimumChargeSign = findViewById(R.id.tv_sign_minimum_charge_generate_bill);
        minimumChargeValue = findViewById(R.id.tv_minimum_charge_generate_bill_value);
        fuelSurchargeSign = findViewById(R.id.tv_sign_Fuel_Surcharge_generate_bill);
        fuelSurchargeValue = findViewById(R.id.tv_Fuel_Surcharge_generate_bill_value);
        reactiveChargeSign = findViewById(R.id.tv_sign_Reactive_Charge_generate_bill);
        reactiveChargeValue = findViewById(R.id.tv_Reactive_Charge_generate_bill_value);
        electricityDutySign = findViewById(R.id.tv_sign_Electricity_Duty_generate_bill);
        electricityDutyValue = findViewById(R.id.tv_Electricity_Duty_generate_bill_value);
        meterCapacitorSign = findViewById(R.id.tv_sign_Meter_Capacitor_generate_bill);
        meterCapacitorValue = findViewById(R.id.tv_Meter_Capacitor_generate_bill_value);
        fuseOtherSign = findViewById(R.id.tv_sign_Fuse_Other_generate_bill);
        fuseOtherValue = findViewById(R.id.tv_Fuse_Other_generate_bill_value);
        delayPaymentSign = findViewById(R.id.tv_sign_Delay_Payment_generate_bill);
        delayPaymentValue = findViewById(R.id.tv_Delay_Payment_generate_bill_value);
        proBillSign = findViewById(R.id.tv_sign_Pro_Bill_generate_bill);
        proBillValue = findViewById(R.id.tv_Pro_Bill_generate_bill_value);
        totalSign = findViewById(R.id.tv_sign_Total_generate_bill);
        totalValue = findViewById(R.id.tv_Total_generate_bill_value);
        previousCreditDebitSign = findViewById(R.id.tv_sign_Previous_credit_debit_generate_bill);
        previousCreditDebitValue = findViewById(R.id.tv_Previous_credit_debit_generate_bill_value);
        totalBillSign = findViewById(R.id.tv_sign_Total_Bill_generate_bill);
        totalBillValue = findViewById(R.id.tv_Total_Bill_generate_bill_value);
        stateSubsidySign = findViewById(R.id.tv_sign_State_Subsidy_generate_bill);
        stateSubsidyValue = findViewById(R.id.tv_State_Subsidy_generate_bill_value);
        netPayableSign = findViewById(R.id.tv_sign_Net_Payable_generate_bill);
        netPayableValue = findViewById(R.id.tv_Net_Payable_generate_bill_value);
        billMakerSign = findViewById(R.id.tv_sign_Bill_Maker_generate_bill);
        billMakerValue = findViewById(R.id.tv_Bill_Maker_generate_bill_value);

        headerText = findViewById(R.id.generate_Bill_tv_header);

        monthlyRadio = findViewById(R.id.rb_monthly_generate_bill);
        biMonthlyRadio = findViewById(R.id.rb_bi_monthly_generate_bill);
        billTypeGroup = findViewById(R.id.rg_generate_bill);

        netPayableValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Doubles the six monthly charges into the doubled fields and leaves the monthly fields
     * intact, so showMonthlyTotals can restore them. For example, fixed 100 and energy 250 with
     * the other charges at 0 become 200 and 500, giving a doubled total of 700. Minimum charge and
     * the other rows are left unchanged.
     */
    private void showBiMonthlyTotals() {
        doubledFixedCharge = fixedCharge * 2;
        doubledEnergyCharge = energyCharge * 2;
        doubledFuelSurcharge = fuelSurcharge * 2;
        doubledMeterCharge = meterCharge * 2;
        doubledElectricityDuty = electricityDuty * 2;
        doubledReactiveCharge = reactiveCharge * 2;

        doubledTotal = doubledFixedCharge + doubledEnergyCharge + doubledFuelSurcharge +
                doubledMeterCharge + doubledElectricityDuty + doubledReactiveCharge;

        totalBillAmount = doubledTotal + extraCharges;
        netPaymentAmount = totalBillAmount - creditDebitAdjustment;

        fixedChargeValue.setText(NumberUtils.format(doubledFixedCharge));
        energyChargeValue.setText(NumberUtils.format(doubledEnergyCharge));
        fuelSurchargeValue.setText(NumberUtils.format(doubledFuelSurcharge));
        meterCapacitorValue.setText(NumberUtils.format(doubledMeterCharge));
        electricityDutyValue.setText(NumberUtils.format(doubledElectricityDuty));
        reactiveChargeValue.setText(NumberUtils.format(doubledReactiveCharge));
        totalValue.setText(NumberUtils.format(doubledTotal));
        totalBillValue.setText(NumberUtils.format(totalBillAmount));
        netPayableValue.setText(NumberUtils.format(netPaymentAmount));
    }

    /**
     * Each tariff flag of 0 hides its row with GONE, which also frees the space; any other value
     * shows the row.
     */
    private void updateRowVisibility() {
        if (tariffInfo.getIsBPL() == 0) {
            bplRow.setVisibility(View.GONE);
        } else {
            bplRow.setVisibility(View.VISIBLE);
        }

        if (tariffInfo.getIsActualMaxDemand() == 0) {
            maxDemandRow.setVisibility(View.GONE);
        } else {
            maxDemandRow.setVisibility(View.VISIBLE);
        }

        if (tariffInfo.getIsReactiveUnitConsumed() == 0) {
            reactiveUnitRow.setVisibility(View.GONE);
        } else {
            reactiveUnitRow.setVisibility(View.VISIBLE);
        }

        if (tariffInfo.getIsDuration1() == 0) {
            duration1Row.setVisibility(View.GONE);
        } else {
            duration1Row.setVisibility(View.VISIBLE);
        }

        if (tariffInfo.getIsDuration2() == 0) {
            duration2Row.setVisibility(View.GONE);
        } else {
            duration2Row.setVisibility(View.VISIBLE);
        }

        if (tariffInfo.getIsBillingDays() == 0) {
            billingDaysRow.setVisibility(View.GONE);
        } else {
            billingDaysRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the saved bill's charges into the same fields the generator fills, so the monthly and
     * bi-monthly toggle works on them; no calculation runs in this path.
     */
    private void loadBillForReview() {
        Bill bill = new Gson().fromJson(modelBundle.getString("_ModelData"), Bill.class);

        // The name is resolved from the id first because getTariff takes a name.
        tariffName = tariffManager.getTariffName(bill.getTariffId());
        // The bill's tariff id is used for the unit and application lookups below.
        tariffId = bill.getTariffId();
        tariffInfo = tariffManager.getTariff(tariffName);
        updateRowVisibility();
        headerText.setText(companyManager.getCompanyName(bill.getCompanyId()) + " - (" + tariffName + ")");

        contractDemand = bill.getContractDemand();
        contractDemandText.setText(NumberUtils.format(contractDemand) + " " + tariffManager.getContractDemandUnit(tariffId));
        phase = phaseManager.getPhaseName(bill.getPhaseId());
        connectionTypeText.setText(phase + " PHASE");
        energyConsumption = bill.getEnergyConsumption();
        energyConsumptionText.setText(NumberUtils.format(energyConsumption) + " Unit/Month");
        application = applicationManager.getApplicationName(bill.getApplicationId(), tariffId);
        applicationText.setText(application);
        isBpl = bill.getIsBPL();
        // Here the label comes from string resources, whereas generate mode shows the raw input
        // text.
        bplText.setText(isBpl == 0 ? R.string.bpl_no : R.string.bpl_yes);

        actualMaxDemand = bill.getActualMaxDemand();
        maxDemandText.setText(NumberUtils.format(actualMaxDemand) + " kW");
        reactiveUnitConsumed = bill.getReactiveUnitDemand();
        reactiveUnitText.setText(NumberUtils.format(reactiveUnitConsumed) + " kVARH");
        duration1 = bill.getDuration1Usage();
        duration1Text.setText(String.valueOf(duration1));
        duration2 = bill.getDuration2Usage();
        duration2Text.setText(String.valueOf(duration2));
        billingDays = bill.getBillingDays();
        billingDaysText.setText(billingDays + " days");
        fixedCharge = bill.getFixedCharge();
        fixedChargeValue.setText(NumberUtils.format(fixedCharge));
        energyCharge = bill.getEnergyCharge();
        energyChargeValue.setText(NumberUtils.format(energyCharge));
        // Minimum charge, fuse/other, delay payment, pro bill, previous credit/debit and state
        // subsidy are shown straight from the bill and are not kept in fields.
        minimumChargeValue.setText(NumberUtils.format(bill.getMinimumCharge()));
        fuelSurcharge = bill.getFuelSurcharge();
        fuelSurchargeValue.setText(NumberUtils.format(fuelSurcharge));
        reactiveCharge = bill.getReactiveCharge();
        reactiveChargeValue.setText(NumberUtils.format(reactiveCharge));
        electricityDuty = bill.getElectricityDuty();
        electricityDutyValue.setText(NumberUtils.format(electricityDuty));
        meterCharge = bill.getMeterCapacitor();
        meterCapacitorValue.setText(NumberUtils.format(meterCharge));
        fuseOtherValue.setText(NumberUtils.format(bill.getFuseOther()));
        delayPaymentValue.setText(NumberUtils.format(bill.getDelayPayment()));
        proBillValue.setText(NumberUtils.format(bill.getProBill()));
        // Bill amount, net bill amount and net payable go into total, totalBill and netPayment,
        // the fields that showMonthlyTotals redisplays.
        total = bill.getBillAmount();
        totalValue.setText(NumberUtils.format(total));
        previousCreditDebitValue.setText(NumberUtils.format(bill.getPreviousCreditDebit()));
        totalBill = bill.getNetBillAmount();
        totalBillValue.setText(NumberUtils.format(totalBill));
        stateSubsidyValue.setText(NumberUtils.format(bill.getStateSubsidy()));
        netPayment = bill.getNetPayabal();
        netPayableValue.setText(NumberUtils.format(netPayment));
        billMakerValue.setText(bill.getBillMaker());
    }

    /**
     * Redraws the nine toggled views from the monthly fields; as the task's final step it handles
     * both the first display and switching back from bi-monthly.
     */
    private void showMonthlyTotals() {
        fixedChargeValue.setText(NumberUtils.format(fixedCharge));
        energyChargeValue.setText(NumberUtils.format(energyCharge));
        fuelSurchargeValue.setText(NumberUtils.format(fuelSurcharge));
        meterCapacitorValue.setText(NumberUtils.format(meterCharge));
        electricityDutyValue.setText(NumberUtils.format(electricityDuty));
        reactiveChargeValue.setText(NumberUtils.format(reactiveCharge));
        totalValue.setText(NumberUtils.format(total));
        totalBillValue.setText(NumberUtils.format(totalBill));
        netPayableValue.setText(NumberUtils.format(netPayment));
    }

    /**
     * isNull is true for both a missing key and a JSON null, so either case leaves the matching
     * field at its default and its label untouched.
     */
    private void loadInputsFromJson() {
        try {
            inputJson = new JSONObject(inputsJson);

            if (!inputJson.isNull("_TariffName")) {
                tariffName = inputJson.getString("_TariffName");
                // tariffId is set here first because the contract-demand unit lookup further
                // down depends on it.
                tariffInfo = tariffManager.getTariff(tariffName);
                tariffId = tariffManager.getTariffId(tariffName);

                // The names are compared exactly and case-sensitively: TMP and LTMD hide the
                // bi-monthly option, while LTMD-NIGHT does not match and keeps it.
                if (tariffName.equals("TMP") || tariffName.equals("LTMD")) {
                    biMonthlyRadio.setVisibility(View.GONE);
                }
            }

            if (!inputJson.isNull("_Company")) {
                companyName = inputJson.getString("_Company");
            }

            // The company id is read from key "_ComapanyID" and kept only for saving; the header
            // uses the company name.
            if (!inputJson.isNull("_ComapanyID")) {
                companyId = inputJson.getInt("_ComapanyID");
            }

            if (!inputJson.isNull("_ContractDemand")) {
                contractDemand = inputJson.getDouble("_ContractDemand");
                contractDemandText.setText(NumberUtils.format(contractDemand) + " " + tariffManager.getContractDemandUnit(tariffId));
            }

            if (!inputJson.isNull("_Phase")) {
                phase = inputJson.getString("_Phase");
                connectionTypeText.setText(phase + " PHASE");
            }

            if (!inputJson.isNull("_EnergyConsumption")) {
                energyConsumption = inputJson.getDouble("_EnergyConsumption");
                energyConsumptionText.setText(NumberUtils.format(energyConsumption) + " Unit/Month");
            }

            if (!inputJson.isNull("_Application")) {
                application = inputJson.getString("_Application");
                applicationText.setText(application);
            }

            // "YES", "yes" or "Yes" give 1, while "NO", "Y" or any other text give 0; the label
            // shows the text exactly as sent.
            if (!inputJson.isNull("_IsBPL")) {
                String bplAnswer = inputJson.getString("_IsBPL");
                bplText.setText(bplAnswer);
                if (bplAnswer.equalsIgnoreCase("YES")) {
                    isBpl = 1;
                } else {
                    isBpl = 0;
                }
            }

            if (!inputJson.isNull("_ActualMaxDemand")) {
                actualMaxDemand = inputJson.getDouble("_ActualMaxDemand");
                maxDemandText.setText(NumberUtils.format(actualMaxDemand) + " kW");
            }

            if (!inputJson.isNull("_ReactiveUnitConsumed")) {
                reactiveUnitConsumed = inputJson.getDouble("_ReactiveUnitConsumed");
                reactiveUnitText.setText(NumberUtils.format(reactiveUnitConsumed) + " kVARH");
            }

            if (!inputJson.isNull("_Duration1")) {
                duration1 = inputJson.getDouble("_Duration1");
                // Durations are shown through String.valueOf rather than NumberUtils.format, so 2
                // appears as "2.0".
                duration1Text.setText(String.valueOf(duration1));
            }

            if (!inputJson.isNull("_Duration2")) {
                duration2 = inputJson.getDouble("_Duration2");
                duration2Text.setText(String.valueOf(duration2));
            }

            if (!inputJson.isNull("_BillingDays")) {
                billingDays = inputJson.getInt("_BillingDays");
                billingDaysText.setText(billingDays + " days");
            }

            if (!inputJson.isNull("_UserID")) {
                userId = inputJson.getInt("_UserID");
            }

        } catch (JSONException e) {
            // A parse or type error stops parsing at the failing key: earlier fields keep their
            // values and later ones stay at their defaults.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bill, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.save_bill) {
            // The review check must come first because calculateTask is null in review mode; the
            // task's status is read only outside review mode.
            if (billReviewOperation != null && billReviewOperation.equals("BillReview")) {
                Toast.makeText(context, "Bill Already Saved!", Toast.LENGTH_SHORT).show();
            } else if (calculateTask.getStatus() != AsyncTask.Status.FINISHED) {
                Toast.makeText(context, "Bill Not Calculated Yet", Toast.LENGTH_SHORT).show();
            } else {
                saveBill();
            }
        }

        // The super result is returned even after save_bill has been handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the Bill from the monthly fields rather than the doubled ones, so the stored amounts
     * are the same whichever radio is checked.
     */
    private void saveBill() {
        Bill bill = new Bill();

        // Bill maker, state subsidy, previous credit/debit, pro bill, delay payment, fuse/other
        // and minimum charge are stored as empty or 0.
        bill.setBillMaker("");

        bill.setNetPayabal(netPayment);

        bill.setStateSubsidy(0);

        bill.setNetBillAmount(totalBill);

        bill.setPreviousCreditDebit(0);

        bill.setBillAmount(total);

        bill.setProBill(0);

        bill.setDelayPayment(0);

        bill.setFuseOther(0);

        bill.setMeterCapacitor(meterCharge);

        bill.setElectricityDuty(electricityDuty);

        bill.setReactiveCharge(reactiveCharge);

        bill.setFuelSurcharge(fuelSurcharge);

        bill.setMinimumCharge(0);

        bill.setEnergyCharge(energyCharge);

        bill.setFixedCharge(fixedCharge);

        bill.setBillingDays(billingDays);

        bill.setDuration2Usage(duration2);

        bill.setDuration1Usage(duration1);

        bill.setReactiveUnitDemand(reactiveUnitConsumed);

        bill.setActualMaxDemand(actualMaxDemand);

        bill.setIsBPL(isBpl);

        // Application and phase are stored as ids looked up from the names held in fields; the
        // application lookup also needs tariffId.
        bill.setApplicationId(applicationManager.getApplicationId(application, tariffId));

        bill.setEnergyConsumption(energyConsumption);

        bill.setPhaseId(phaseManager.getPhaseId(phase));

        bill.setContractDemand(contractDemand);

        // From date, to date and bill date all take the current date.
        bill.setToDate(NumberUtils.getCurrentDate());

        bill.setFromDate(NumberUtils.getCurrentDate());

        bill.setUserId(userId);

        bill.setCompanyId(companyId);

        // The number is fetched before the insert and reused in the success toast; insertBill's
        // boolean result picks the message.
        int billNo = billDatabase.getNextBillNo();
        bill.setBillNo(billNo);

        bill.setBillDate(NumberUtils.getCurrentDate());

        Toast.makeText(context, billDatabase.insertBill(bill) ? "Bill Saved, Bill No : " + billNo : "Problem In Bill Saving", Toast.LENGTH_SHORT).show();
    }

    /**
     * onPreExecute reads two adjustments on the UI thread, doInBackground computes off it and
     * writes the activity fields, and onPostExecute displays them back on the UI thread.
     */
    private class CalculateBillTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An empty view gives 0; any other text goes to Double.parseDouble, which throws
            // NumberFormatException unless it is a plain number.
            previousCreditDebit = previousCreditDebitValue.getText().toString().isEmpty() ? 0 : Double.parseDouble(previousCreditDebitValue.getText().toString());
            stateSubsidy = !stateSubsidyValue.getText().toString().isEmpty() ? Double.parseDouble(stateSubsidyValue.getText().toString()) : 0;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The inputs go in first because each calculator method below receives this bundle,
            // and each later step stores its result so that the total steps receive it too.
            modelBundle.putDouble("ContractDemand", contractDemand);
            modelBundle.putDouble("EnergyConsumption", energyConsumption);
            modelBundle.putDouble("ReactiveUnitConsumed", reactiveUnitConsumed);
            modelBundle.putInt("BillingDays", billingDays);
            modelBundle.putDouble("ActualMaxDemand", actualMaxDemand);
            modelBundle.putInt("BillingDemandStatus", billDatabase.isBillingDemand(tariffId));
            modelBundle.putDouble("ApplicationFixedCharge", billDatabase.getFixedCharge(tariffId, application));

            // The generic fixed charge is computed for every tariff; the WWSP, LTMD and LTMD-NIGHT
            // branches below replace it, and because the names are compared exactly, at most one
            // of them runs.
            fixedCharge = calculator.calculateFixedCharge(billDatabase.getChargeTypeWiseRates(tariffId, 1, isBpl), modelBundle);
            modelBundle.putDouble("FixedCharged", fixedCharge);


            if (tariffName.equals("WWSP")) {
                try {
                    // Only WWSP puts the durations into the bundle; if either key is missing,
                    // getDouble throws, the error is printed, and the fixed charge is recomputed
                    // with whatever the bundle holds.
                    modelBundle.putDouble("_Duration1", inputJson.getDouble("_Duration1"));
                    modelBundle.putDouble("_Duration2", inputJson.getDouble("_Duration2"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fixedCharge = calculator.calculateFixedCharge(billDatabase.getChargeTypeWiseRates(tariffId, 1, isBpl), modelBundle);
                // For example, a calculator result of 50 with contract demand 10 gives 500.
                fixedCharge = fixedCharge * contractDemand;
                modelBundle.putDouble("FixedCharged", fixedCharge);
            }

            if (tariffName.equals("LTMD")) {
                // LTMD discards the generic result and uses the slab formula, which runs only
                // after the inputs above are in the bundle.
                fixedCharge = calculateLtmdFixedCharge();
                modelBundle.putDouble("FixedCharged", fixedCharge);
            }

            if (tariffName.equals("LTMD-NIGHT")) {
                // Half of the LTMD slab charge: the 10800 example in calculateLtmdFixedCharge
                // gives 5400 here.
                fixedCharge = calculateLtmdFixedCharge() / 2;
                modelBundle.putDouble("FixedCharged", fixedCharge);
            }

            modelBundle.putDouble("ApplicationType", billDatabase.getApplicationType(tariffId, application));
            modelBundle.putInt("IsCalculatedOnType", tariffManager.getTariff(tariffName).getIsCalculatedOnType());

            // Energy, fuel, meter, reactive and duty charges follow in order, and each is stored
            // in the bundle before calculateTotal receives it.
            energyCharge = calculator.calculateEnergyCharge(billDatabase.getChargeTypeWiseRates(tariffId, 2, isBpl), modelBundle);
            modelBundle.putDouble("EnergyCharge", energyCharge);

            fuelSurcharge = calculator.calculateFuelSurcharge(billDatabase.getFuelCharge(tariffId), modelBundle);
            modelBundle.putDouble("FuelSurcharge", fuelSurcharge);

            // The meter rate is looked up by the phase value derived from the phase name, and
            // billingDays is passed in directly.
            meterCharge = calculator.calculateMeterCharge(billDatabase.getMeterCharge(tariffId, phaseManager.getPhaseValue(phase)), modelBundle, billingDays);
            modelBundle.putDouble("MeterCharge", meterCharge);

            reactiveCharge = calculator.calculateReactiveCharge(billDatabase.getChargeTypeWiseRates(tariffId, 5, 0), modelBundle);
            modelBundle.putDouble("ReactiveCharge", reactiveCharge);

            electricityDuty = calculator.calculateElectricityDuty(billDatabase.getApplication(tariffId, application), modelBundle);
            modelBundle.putDouble("ElectricityDuty", electricityDuty);

            total = calculator.calculateTotal(modelBundle);
            modelBundle.putDouble("Total", total);

            // Previous credit/debit is put in just before the total bill step, and state subsidy
            // just before the net payment step.
            modelBundle.putDouble("PreviousCreditDebit", previousCreditDebit);

            totalBill = calculator.calculateTotalBill(modelBundle);
            modelBundle.putDouble("TotalBill", totalBill);

            modelBundle.putDouble("StateSubsidy", stateSubsidy);
            netPayment = calculator.calculateNetPayment(modelBundle);
            modelBundle.putDouble("NetPayment", netPayment);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Shows the monthly figures whichever radio button is checked.
            showMonthlyTotals();
        }
    }
}
