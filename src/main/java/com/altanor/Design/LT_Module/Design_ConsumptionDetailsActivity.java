/*
 * Collects billing inputs for one tariff, validates them, and starts Design_GenerateBillActivity
 * with the result. onCreate reads the tariff id, tariff name and company from the launching Intent
 * and loads the spinners from the repositories. It then hides fields according to the tariff's
 * database flags and a few tariff-name matches. The Calculate click handler reads those
 * visibilities to decide which fields are required, and builds inputsJson from the fields. It also
 * builds a Bundle that UserDao stores as a user row, adds the returned user id to the JSON, and
 * passes it on as the "_Inputs" extra.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.CompanyStore;
import app.billing.ElectricityBillDatabase;
import app.billing.PhaseStore;
import app.billing.TariffDao;
import app.billing.UserDao;
import model.TariffModel;

public class Design_ConsumptionDetailsActivity extends AppCompatActivity {

    //region : Variables
    protected Context context;
    /**
     * Holds the contract demand from the last click that passed validation. The phase rule and the
     * AG-Fix energy value read it later in the same click.
     */
    protected double contractDemand = 0;
    protected String companyName;

    /**
     * Supplies application names for the spinner and maps a chosen name plus tariffId back to an
     * application id.
     */
    protected ElectricityBillDatabase applicationRepository;
    /**
     * Supplies phase names for the connection spinner and maps a phase name back to a PhaseID.
     */
    protected PhaseStore connectionRepository;
    protected TariffDao tariffRepository;
    protected UserDao userRepository;
    protected CompanyStore companyRepository;
    /**
     * Read from the "_TariffId" extra. Used for the contract demand unit, the application list and
     * the stored TariffID.
     */
    protected int tariffId;
    protected String tariffName;
    /**
     * Rebuilt on every Calculate click and serialized into the "_Inputs" extra for the bill
     * screen.
     */
    protected JSONObject inputsJson;
    protected ArrayList<String> yesNoOptions;
    protected ArrayList<String> connectionTypes;
    protected ArrayList<String> applicationNames;
    //endregion

    //region : View Objects
    protected Toolbar toolbar;

    protected Spinner isBplSpinner;
    protected EditText contractDemandField;
    protected EditText energyConsumptionField;
    protected Spinner connectionSpinner;
    protected Spinner applicationSpinner;

    protected Button calculateButton;

    protected EditText actualMaxDemandField;
    protected EditText reactiveUnitField;
    protected EditText duration1Field;
    protected EditText duration2Field;
    protected EditText billingDaysField;

    protected LinearLayout contractDemandLayout;
    protected LinearLayout connectionTypeLayout;
    protected LinearLayout energyConsumptionLayout;
    protected LinearLayout applicationLayout;
    protected LinearLayout isBplLayout;
    protected LinearLayout actualMaxDemandLayout;
    protected LinearLayout reactiveUnitLayout;
    protected LinearLayout duration1Layout;
    protected LinearLayout duration2Layout;
    protected LinearLayout billingDaysLayout;

    protected TextInputLayout contractDemandLayoutInput;
    //endregion

    //region : Objects
    protected TariffModel tariffFieldConfig;
    /**
     * Hidden together with connectionSpinner for tariffs whose phase is derived rather than
     * chosen.
     */
    protected TextView connectionLabel;
    //endregion

    //region : Functions
    private void openGenerateBillScreen() {
        // Relies on inputsJson having been filled by the click handler before this runs.
        Intent intent = new Intent(context, Design_GenerateBillActivity.class);
        // The whole input set travels as one JSON string under "_Inputs" rather than as separate
        // extras.
        intent.putExtra("_Inputs", inputsJson.toString());
        startActivity(intent);
    }

    //region : Bind Views
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);

        // Must run after setContentView, since the toolbar is looked up in the inflated layout.
        setSupportActionBar(toolbar);

        isBplSpinner = findViewById(R.id.user_input_sp_isBpl);
        contractDemandField = findViewById(R.id.user_input_ed_cd);
        energyConsumptionField = findViewById(R.id.user_input_ed_energy_consumption);
        connectionSpinner = findViewById(R.id.user_input_sp_connection);
        applicationSpinner = findViewById(R.id.user_input_sp_application);
        calculateButton = findViewById(R.id.user_input_calculate);
        actualMaxDemandField = findViewById(R.id.user_input_ed_ActualMax_Demand);
        reactiveUnitField = findViewById(R.id.user_input_ed_ReactiveUnit_Consumed);
        duration1Field = findViewById(R.id.user_input_ed_Duration_1);
        duration2Field = findViewById(R.id.user_input_ed_Duration_2);
        billingDaysField = findViewById(R.id.user_input_ed_BillingDays);

        contractDemandLayout = findViewById(R.id.ll_contract_demand_user_input);
        connectionTypeLayout = findViewById(R.id.ll_connection_type_user_input);
        energyConsumptionLayout = findViewById(R.id.ll_energy_consumption_user_input);
        applicationLayout = findViewById(R.id.ll_application_user_input);

        isBplLayout = findViewById(R.id.ll_isBPl_user_input);
        actualMaxDemandLayout = findViewById(R.id.ll_actual_max_demand_user_input);
        reactiveUnitLayout = findViewById(R.id.ll_reactive_unit_consumed_user_input);
        duration1Layout = findViewById(R.id.ll_duration_1_user_input);
        duration2Layout = findViewById(R.id.ll_duration_2_user_input);
        billingDaysLayout = findViewById(R.id.ll_billing_days_user_input);

        // The TextInputLayout around the contract demand field; onCreate sets its hint to show the
        // tariff's unit.
        contractDemandLayoutInput = findViewById(R.id.user_input_TextInputLayout);
        connectionLabel = findViewById(R.id.tv_user_input_connection);
    }
    //endregion

    //region : Show / Hide fields
    private void updateFieldVisibility() {
        //For controlling the visibility of isBplLayout Spinner based on Database values.
        tariffFieldConfig = tariffRepository.getTariff(tariffName);
        // Each flag from the tariff row works the same way: 0 hides the layout and any other value
        // shows it. These visibilities later decide which fields the click handler requires and
        // puts into the JSON.
        if (tariffFieldConfig.getIsBPL() == 0) {
            isBplLayout.setVisibility(View.GONE);
        } else isBplLayout.setVisibility(View.VISIBLE);

        //For controlling the visibility of actualMaxDemandLayout based on Database values.
        if (tariffFieldConfig.getIsActualMaxDemand() == 0) {
            actualMaxDemandLayout.setVisibility(View.GONE);
        } else actualMaxDemandLayout.setVisibility(View.VISIBLE);

        //For controlling the visibility of reactiveUnitLayout based on Database values.
        if (tariffFieldConfig.getIsReactiveUnitConsumed() == 0) {
            reactiveUnitLayout.setVisibility(View.GONE);
        } else reactiveUnitLayout.setVisibility(View.VISIBLE);

        //For controlling the visibility of duration1Layout based on Database values.
        if (tariffFieldConfig.getIsDuration1() == 0) {
            duration1Layout.setVisibility(View.GONE);
        } else duration1Layout.setVisibility(View.VISIBLE);

        //For controlling the visibility of duration2Layout based on Database values.
        if (tariffFieldConfig.getIsDuration2() == 0) {
            duration2Layout.setVisibility(View.GONE);
        } else duration2Layout.setVisibility(View.VISIBLE);

        //For controlling the visibility of billingDaysLayout based on Database values.
        if (tariffFieldConfig.getIsBillingDays() == 0) {
            billingDaysLayout.setVisibility(View.GONE);
        } else billingDaysLayout.setVisibility(View.VISIBLE);
    }
    //endregion

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, or every findViewById there returns null.
        setContentView(R.layout.activity_design_user_input);

        //region : Values From Intent
        tariffId = getIntent().getExtras().getInt("_TariffId");
        // The launching Intent must carry "_TariffId", "_TariffName" and "_Company" extras; the
        // name is matched against fixed tariff strings below.
        tariffName = getIntent().getExtras().getString("_TariffName");
        companyName = getIntent().getExtras().getString("_Company");

        // For company "X" and tariff "LTMD" the title reads "X - (LTMD)".
        setTitle(companyName + " - (" + tariffName + ")");
        //endregion

        //region : Object Initialization
        context = this;

        // Each repository is built with this activity as its context.
        applicationRepository = new ElectricityBillDatabase(this);
        connectionRepository = new PhaseStore(this);
        tariffRepository = new TariffDao(this);
        userRepository = new UserDao(this);
        companyRepository = new CompanyStore(this);
        yesNoOptions = new ArrayList<>();
        connectionTypes = new ArrayList<>();
        //endregion

        //region : Views Setup
        bindViews();

        //region : to load spinner data
        yesNoOptions.add("No");
        // "No" is added first, so the spinner starts on "No" and IsBPL defaults to 0.
        yesNoOptions.add("Yes");
        ArrayAdapter<String> yesNoOptionsAdapter = new ArrayAdapter<>(this, R.layout.list_spinner_config,
                yesNoOptions);
        isBplSpinner.setAdapter(yesNoOptionsAdapter);

        // Replaces the empty list made above with the phase names from PhaseStore.
        connectionTypes = connectionRepository.getPhaseNames();
        ArrayAdapter<String> connectionNamesAdapter =
                new ArrayAdapter<>(this, R.layout.list_spinner_config, connectionTypes);
        connectionSpinner.setAdapter(connectionNamesAdapter);

        // Only applications tied to this tariff are listed. If none exist, the spinner has no
        // selection and the click handler shows "Add An Application First".
        applicationNames = applicationRepository.getApplicationNamesByTariff(tariffId);
        ArrayAdapter<String> applicationNamesAdapter =
                new ArrayAdapter<>(this, R.layout.list_spinner_config, applicationNames);
        applicationSpinner.setAdapter(applicationNamesAdapter);
        //endregion

        contractDemandLayoutInput.setHint("Contract Demand (" + tariffRepository.getContractDemandUnit(tariffId) + ")");
        // Runs after bindViews because it sets visibility on the bound layouts, and before any
        // click because the handler reads that visibility.
        updateFieldVisibility();
        //endregion

        //region : To Hide connection type layout
        if (tariffName.contains("RGP-Urban (RGPU)") || tariffName.contains("RGP – Rural (RGPR)")) {
            // For these tariffs the phase is derived from contract demand in the click handler, so
            // the spinner choice is not offered. Only the spinner and label are hidden, not
            // connectionTypeLayout.
            connectionSpinner.setVisibility(View.GONE);
            connectionLabel.setVisibility(View.GONE);
        }

        if (tariffName.contains("AG-Fix (A1)")) {
            connectionSpinner.setVisibility(View.GONE);
            connectionLabel.setVisibility(View.GONE);
            // AG-Fix also hides energy consumption, because the click handler reuses the contract
            // demand value for it.
            energyConsumptionLayout.setVisibility(View.GONE);
        }

        // AG-meter and AG-tatkal always get phase "THREE" in the click handler, so the spinner is
        // hidden.
        if (tariffName.contains("AG-meter") || tariffName.contains("AG-tatkal")) {
            connectionSpinner.setVisibility(View.GONE);
            connectionLabel.setVisibility(View.GONE);
        }
        //endregion

        //region : CALCULATE
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh object per click, so keys from an earlier click, such as a duration from
                // a previous attempt, do not carry over.
                inputsJson = new JSONObject();
                try {
                    inputsJson.put("_TariffName", tariffName);
                    inputsJson.put("_Company", companyName);
                    inputsJson.put("_ComapanyID", companyRepository.getCompanyId(companyName));
                    //region : for putting value of contractDemand
                    if (tariffRepository.getContractDemandUnit(tariffId).equalsIgnoreCase("kW") && (tariffName.equals("NRGP-NIGHT")
                            || tariffName.equals("NRGP"))) {
                        // The allowed range depends on the unit and an exact tariff name. NRGP and
                        // NRGP-NIGHT in kW take (0, 40], so 40 is accepted and 40.5 is rejected.
                        // These name-specific branches must stay ahead of the general kW branch,
                        // or they would get its wider (0, 100] range.
                        if (contractDemandField.getText().toString().length() > 0) {
                            // Text that does not parse as a double throws NumberFormatException,
                            // which the catch below turns into a toast.
                            if (Double.parseDouble(contractDemandField.getText().toString()) > 0.0 &&
                                    Double.parseDouble(contractDemandField.getText().toString()) <= 40.0) {
                                contractDemand = Double.parseDouble(contractDemandField.getText().toString());
                                inputsJson.put("_ContractDemand", contractDemand);
                            } else {
                                contractDemandField.setError("Enter Contract Demand Between 0 to 40");
                                contractDemandField.requestFocus();
                                return;
                            }
                        } else {
                            contractDemandField.setError("Enter Contract Demand");
                            contractDemandField.requestFocus();
                            return;
                        }
                    } else if (tariffRepository.getContractDemandUnit(tariffId).equalsIgnoreCase("kW")&& (tariffName.equals("LTMD-NIGHT")
                            || tariffName.equals("LTMD"))) {
                        // LTMD and LTMD-NIGHT in kW take (40, 100]: 40 is rejected because the
                        // lower bound is exclusive, while 40.1 and 100 are accepted.
                        if (contractDemandField.getText().toString().length() > 0) {
                            if (Double.parseDouble(contractDemandField.getText().toString()) > 40.0 &&
                                    Double.parseDouble(contractDemandField.getText().toString()) <= 100.0) {
                                contractDemand = Double.parseDouble(contractDemandField.getText().toString());
                                inputsJson.put("_ContractDemand", contractDemand);
                            } else {
                                contractDemandField.setError("Enter Contract Demand Between 40 to 100");
                                contractDemandField.requestFocus();
                                return;
                            }
                        } else {
                            contractDemandField.setError("Enter Contract Demand");
                            contractDemandField.requestFocus();
                            return;
                        }
                    } else if (tariffRepository.getContractDemandUnit(tariffId).equalsIgnoreCase("kW")) {
                        // Any other tariff in kW takes (0, 100].
                        if (contractDemandField.getText().toString().length() > 0) {
                            if (Double.parseDouble(contractDemandField.getText().toString()) > 0.0 &&
                                    Double.parseDouble(contractDemandField.getText().toString()) <= 100.0) {
                                contractDemand = Double.parseDouble(contractDemandField.getText().toString());
                                inputsJson.put("_ContractDemand", contractDemand);
                            } else {
                                contractDemandField.setError("Enter Contract Demand Between 0 to 100");
                                contractDemandField.requestFocus();
                                return;
                            }
                        } else {
                            contractDemandField.setError("Enter Contract Demand");
                            contractDemandField.requestFocus();
                            return;
                        }
                    } else {
                        // Any unit other than kW takes (0, 120]. Each branch returns on failure
                        // after setting an error, so later keys are never added.
                        if (contractDemandField.getText().toString().length() > 0) {
                            if (Double.parseDouble(contractDemandField.getText().toString()) > 0.0 &&
                                    Double.parseDouble(contractDemandField.getText().toString()) <= 120.0) {
                                contractDemand = Double.parseDouble(contractDemandField.getText().toString());
                                inputsJson.put("_ContractDemand", contractDemand);
                            } else {
                                contractDemandField.setError("Enter Contract Demand Between 0 to 120");
                                contractDemandField.requestFocus();
                                return;
                            }
                        } else {
                            contractDemandField.setError("Enter Contract Demand");
                            contractDemandField.requestFocus();
                            return;
                        }
                    }
                    //endregion
                    //region : for putting value of phase
                    if (tariffName.contains("RGP-Urban (RGPU)") || tariffName.contains("RGP – Rural (RGPR)")) {
                        // The phase is derived from contract demand: 6 gives "THREE" and 5.5 gives
                        // "SINGLE".
                        inputsJson.put("_Phase", contractDemand >= 6 ? "THREE" : "SINGLE");
                    } else if (tariffName.contains("AG-Fix (A1)")) {
                        inputsJson.put("_Phase", "THREE");
                    } else if (tariffName.contains("AG-meter") || tariffName.contains("AG-tatkal")) {
                        inputsJson.put("_Phase", "THREE");
                    } else {
                        // For all other tariffs the spinner's phase name is stored as shown;
                        // PhaseID is looked up from this same text later.
                        inputsJson.put("_Phase", connectionSpinner.getSelectedItem().toString());
                    }
                    //endregion
                    //region : for putting the value of energy consumption
                    if (tariffName.contains("AG-Fix (A1)")) {
                        // AG-Fix has no visible energy field, so the validated contract demand is
                        // stored as the energy consumption.
                        inputsJson.put("_EnergyConsumption", contractDemand);
                    } else {
                        if (energyConsumptionField.getText().toString().length() > 0) {
                            inputsJson.put("_EnergyConsumption", Double.parseDouble(energyConsumptionField.getText().toString()));
                        } else {
                            energyConsumptionField.setError("Enter Energy Consumption");
                            return;
                        }
                    }
                    //endregion
                    if (applicationSpinner.getSelectedItem() == null) {
                        // getSelectedItem returns null when the application list is empty, which
                        // is checked here before toString is called.
                        Toast.makeText(context, "Add An Application First", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    inputsJson.put("_Application", applicationSpinner.getSelectedItem().toString());

                    // IsBPL is sent only when its layout is shown; the value is the spinner text,
                    // "No" or "Yes".
                    if (isBplLayout.getVisibility() == View.VISIBLE) {
                        inputsJson.put("_IsBPL", isBplSpinner.getSelectedItem().toString());
                    }

                    // Hidden fields are neither required nor added, so the bill screen sees only
                    // the keys for fields this tariff shows.
                    if (actualMaxDemandLayout.getVisibility() == View.VISIBLE) {
                        if (actualMaxDemandField.getText().toString().length() > 0) {
                            inputsJson.put("_ActualMaxDemand", Double.parseDouble(actualMaxDemandField.getText().toString()));
                        } else {
                            actualMaxDemandField.setError("Enter Actual Max Demand");
                            actualMaxDemandField.requestFocus();
                            return;
                        }
                    }

                    if (reactiveUnitLayout.getVisibility() == View.VISIBLE) {
                        if (reactiveUnitField.getText().toString().length() > 0) {
                            inputsJson.put("_ReactiveUnitConsumed", Double.parseDouble(reactiveUnitField.getText().toString()));
                        } else {
                            reactiveUnitField.setError("Enter Reactive Unit Consumed");
                            reactiveUnitField.requestFocus();
                            return;
                        }
                    }

                    if (duration1Layout.getVisibility() == View.VISIBLE) {
                        if (duration1Field.getText().toString().length() > 0) {
                            inputsJson.put("_Duration1", Double.parseDouble(duration1Field.getText().toString()));
                        } else {
                            duration1Field.setError("Enter Duration 1");
                            duration1Field.requestFocus();
                            return;
                        }
                    }

                    if (duration2Layout.getVisibility() == View.VISIBLE) {
                        if (duration2Field.getText().toString().length() > 0) {
                            inputsJson.put("_Duration2", Double.parseDouble(duration2Field.getText().toString()));
                        } else {
                            duration2Field.setError("Enter Duration 2");
                            duration2Field.requestFocus();
                            return;
                        }
                    }

                    if (billingDaysLayout.getVisibility() == View.VISIBLE) {
                        if (billingDaysField.getText().toString().trim().length() > 0) {
                            // Billing days must be a whole number from 1 to 31; text such as "1.5"
                            // fails parseInt and ends in the toast below.
                            if (Integer.parseInt(billingDaysField.getText().toString()) > 0 &&
                                    Integer.parseInt(billingDaysField.getText().toString()) <= 31) {
                                inputsJson.put("_BillingDays", Integer.parseInt(billingDaysField.getText().toString()));
                            } else {
                                billingDaysField.setError("Enter Billing Days Between 1 to 31");
                                billingDaysField.requestFocus();
                                return;
                            }
                        } else {
                            billingDaysField.setError("Enter Billing Days");
                            billingDaysField.requestFocus();
                            return;
                        }
                    }
                } catch (NumberFormatException e) {
                    // Any parse failure stops the click before the user row is written and before
                    // navigation.
                    Toast.makeText(context, getString(R.string.reg_error_msg), Toast.LENGTH_SHORT).show();
                    return;
                } catch (JSONException e) {
                    // A JSON error is only logged, and the handler goes on to build the bundle
                    // with whatever keys were added.
                    e.printStackTrace();
                }
                // This bundle carries the ids and values that UserDao uses to store the user row
                // and then to look up its id.
                Bundle bundle = new Bundle();
                // IsBPL is 1 only when the BPL field is shown and set to "Yes"; a hidden BPL field
                // counts as 0.
                if (isBplLayout.getVisibility() == View.VISIBLE && isBplSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    bundle.putInt("IsBPL", 1);
                } else {
                    bundle.putInt("IsBPL", 0);
                }

                if (contractDemandField.getText().toString().length() > 0) {
                    // Parses the raw field text again rather than reading contractDemand; after
                    // validation both hold the same number.
                    bundle.putDouble("ContractDemand", Double.parseDouble(contractDemandField.getText().toString()));
                } else {
                    contractDemandField.setError("Enter Contract Demand");
                    return;
                }

                // PhaseID is that of _Phase: the spinner's choice, or the derived phase where the
                // spinner is hidden.
                bundle.putInt("PhaseID", connectionRepository.getPhaseId(inputsJson.optString("_Phase")));
                // An application name is resolved together with tariffId, so the same name under
                // another tariff gives a different id.
                bundle.putInt("ApplicationID", applicationRepository.getApplicationId(applicationSpinner.getSelectedItem().toString(), tariffId));
                bundle.putInt("TariffID", tariffId);

                // The check applies only to WWSP; for other tariffs the short-circuit skips
                // parsing the duration fields. For WWSP, durations 3 and 4 against energy 10 pass,
                // because 7 ≤ 10, while 6 and 5 fail, because 11 > 10.
                boolean durationsFit = !tariffName.equalsIgnoreCase("WWSP")
                        || Double.parseDouble(duration1Field.getText().toString()) + Double.parseDouble(duration2Field.getText().toString())
                        <= Double.parseDouble(energyConsumptionField.getText().toString());

                // The user row is written on every click that gets past validation and the
                // duration check.
                if (durationsFit)
                    userRepository.addUser(bundle);

                try {
                    // The id lookup uses the same bundle whether or not addUser ran in this click.
                    inputsJson.put("_UserID", userRepository.getUserId(bundle));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (durationsFit) {
                    // At this point inputsJson includes "_UserID", so the bill screen receives it
                    // with the other inputs.
                    openGenerateBillScreen();
                } else {
                    // On rejection the screen stays open with all entered values, so the user can
                    // correct the durations and click again.
                    Toast.makeText(context, "Total of Duration-1 and Duration-2 must be less than or equal to energy consumption.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //endregion
    }
}
