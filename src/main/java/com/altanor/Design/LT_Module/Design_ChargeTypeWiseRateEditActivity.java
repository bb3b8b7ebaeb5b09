/*
 * Creates or edits one charge-type-wise rate record. onCreate fills four spinners, from tariff
 * names, charge type names and two fixed option lists, and then reads the intent extras. When
 * _ChargeTypeWiseOperation is Update, populateFields decodes the record passed as JSON in
 * _ModelData, selects the matching spinner items, fills the text fields, and keeps the decoded
 * record as existingRate. Save builds a new ChargeTypeWiseRate from the selections and fields,
 * stops at the first invalid field, and then either updates against existingRate or inserts. After
 * a successful save, or on back, returnToRateList opens the list screen and finishes this one.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import java.util.ArrayList;

import app.billing.ChargeRateStore;
import app.billing.ChargeTypeRepository;
import app.billing.TariffDao;
import com.google.gson.Gson;
import model.ChargeTypeWiseRate;
import util.NumberUtils;

public class Design_ChargeTypeWiseRateEditActivity extends AppCompatActivity {
    protected Context context;
    protected TariffDao tariffRepository;
    protected ChargeTypeRepository chargeTypeRepository;
    protected ChargeRateStore rateRepository;
    protected Toolbar toolbar;
    protected Button saveButton;
    protected Spinner tariffSpinner;
    protected Spinner chargeTypeSpinner;
    protected Spinner calculateOnSpinner;
    protected Spinner bplSpinner;
    /**
     * Fixed option lists whose indexes match the spinner positions that populateFields selects.
     */
    protected ArrayList<String> calculateOnOptions;
    protected ArrayList<String> bplOptions;
    protected EditText minUnitEdit;
    protected EditText maxUnitEdit;
    protected EditText rateEdit;
    protected EditText contractDemandEdit;
    protected ArrayList<String> tariffNames;
    protected ArrayList<String> chargeTypeNames;
    /**
     * Rebuilt from scratch on every Save press, so no values carry over from a rejected attempt.
     */
    protected ChargeTypeWiseRate rateToSave;
    protected Bundle extras;
    /**
     * Holds the _ChargeTypeWiseOperation extra; any value other than Update, including Insert or
     * null, leads to an insert on Save.
     */
    protected String operation = "";
    /**
     * Set only in Update mode, where it is passed to updateRate along with the edited copy.
     */
    protected ChargeTypeWiseRate existingRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_charge_type_wise_rate_edit);

        // initialize
        context = this;
        rateRepository = new ChargeRateStore(this);
        chargeTypeRepository = new ChargeTypeRepository(this);
        tariffRepository = new TariffDao(this);
        calculateOnOptions = new ArrayList<>();
        bplOptions = new ArrayList<>();
        // bindViews
        bindViews();
        //adapter calculateOn
        calculateOnOptions.add("Between");
        // populateFields selects the BPL option by its position, so the order of bplOptions
        // matters.
        calculateOnOptions.add("Partial");
        //adapter BPL
        bplOptions.add("No");
        bplOptions.add("Yes");
        //adapter tariff
        tariffNames = tariffRepository.getTariffNames();
        //adapter chargeTypes
        chargeTypeNames = chargeTypeRepository.getChargeTypeNames();
        // spinner adapter assignments
        tariffSpinner.setAdapter(new ArrayAdapter(context
                , R.layout.list_spinner_config
                , tariffNames));
        chargeTypeSpinner.setAdapter(new ArrayAdapter(context
                , R.layout.list_spinner_config
                , chargeTypeNames));
        calculateOnSpinner.setAdapter(new ArrayAdapter(context
                , R.layout.list_spinner_config
                , calculateOnOptions));
        bplSpinner.setAdapter(new ArrayAdapter(context
                , R.layout.list_spinner_config
                , bplOptions));
        // get bundle
        extras = getIntent().getExtras();
        // The extras are read only after all adapters are attached, because populateFields selects
        // spinner positions that exist only once the lists are set.
        operation = extras.getString("_ChargeTypeWiseOperation");
        if (operation != null) {
            if (operation.equals("Update")) {
                setTitle("Edit ChargeTypeWiseRate");
                existingRate = populateFields();
            }
        }
        // Save Operation
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty tariff or charge type list leaves that spinner with no selection, which
                // getSelectedItem reports as null, so saving stops before any name lookup.
                if (tariffSpinner.getSelectedItem() == null || chargeTypeSpinner.getSelectedItem() == null) {
                    Toast.makeText(context, "Add A Tariff And A Charge Type First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new object is built for each press and filled step by step; it reaches the
                // store only if every check below passes.
                rateToSave = new ChargeTypeWiseRate();
                // tariff id
                rateToSave.setTariffId(
                        tariffRepository.getTariffId(tariffSpinner.getSelectedItem().toString())
                );
                // chargeType
                rateToSave.setChargeTypeId(
                        chargeTypeRepository.getChargeTypeId(chargeTypeSpinner.getSelectedItem().toString())
                );
                // calculateOn
                rateToSave.setCalculateOn(calculateOnSpinner.getSelectedItem().toString());
                // bpl
                if (bplSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    rateToSave.setIsBPL(1);
                } else {
                    rateToSave.setIsBPL(0);
                }
                // minUnit
                if (minUnitEdit.getText().toString().trim().length() > 0) {
                    if (NumberUtils.isNumeric(minUnitEdit.getText().toString().trim())) {
                        // The untrimmed text is parsed, and Double.parseDouble itself ignores
                        // leading and trailing whitespace, so " 12.5 " gives 12.5.
                        rateToSave.setMinUnit(Double.parseDouble(
                                minUnitEdit.getText().toString()
                        ));
                    } else {
                        minUnitEdit.setError(getString(R.string.reg_error_msg));
                        return;
                    }
                } else {
                    minUnitEdit.setError("Enter MinUnit");
                    return;
                }
                // maxUnit
                if (maxUnitEdit.getText().toString().trim().length() > 0) {
                    if (NumberUtils.isNumeric(maxUnitEdit.getText().toString().trim())) {
                        rateToSave.setMaxUnit(Double.parseDouble(
                                maxUnitEdit.getText().toString()
                        ));
                    } else {
                        maxUnitEdit.setError(getString(R.string.reg_error_msg));
                        return;
                    }
                } else {
                    maxUnitEdit.setError("Enter MaxUnit");
                    return;
                }
                // rate | paisa/unit
                if (rateEdit.getText().toString().trim().length() > 0) {
                    if (NumberUtils.isNumeric(rateEdit.getText().toString().trim())) {
                        rateToSave.setRatePerUnit(Double.parseDouble(
                                rateEdit.getText().toString()
                        ));
                    } else {
                        rateEdit.setError(getString(R.string.reg_error_msg));
                        return;
                    }
                } else  {
                    rateEdit.setError("Enter paisa/unit");
                    return;
                }
                //contract demand
                if (contractDemandEdit.getText().toString().trim().length() > 0) {
                    if (NumberUtils.isNumeric(contractDemandEdit.getText().toString().trim())) {
                        rateToSave.setContractDemand(Double.parseDouble(
                                contractDemandEdit.getText().toString()
                        ));
                    } else {
                        contractDemandEdit.setError(getString(R.string.reg_error_msg));
                        return;
                    }
                } else {
                    contractDemandEdit.setError("Enter Contract Demand");
                    return;
                }
                // update
                if(operation != null) {
                    if (operation.equals("Update")) {
                        if (rateRepository.updateRate(
                                rateToSave,
                                existingRate
                        )) {
                            Toast.makeText(
                                    context,
                                    "Charge Type Wise Rate Updated",
                                    Toast.LENGTH_SHORT
                            ).show();
                            returnToRateList();
                        } else {
                            Toast.makeText(
                                    context,
                                    "Charge Type Wise Rate Not Updated",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                        // Returning here keeps an Update press, whether it succeeds or not, from
                        // falling through to the insert below.
                        return;
                    }
                }
                    //insert
                    if (rateRepository.insertRate(
                            rateToSave
                    )) {
                        Toast.makeText(
                                context,
                                "Charge Type Wise Rate Inserted",
                                Toast.LENGTH_SHORT
                        ).show();
                        returnToRateList();
                    } else {
                        Toast.makeText(
                                context,
                                "Charge Type Wise Rate Not Inserted",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
            }
        });
    }
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSpinner = findViewById(R.id.edit_charge_type_wise_rate_sp_tariffName);
        chargeTypeSpinner = findViewById(R.id.edit_charge_type_wise_rate_sp_chargeType);
        calculateOnSpinner = findViewById(R.id.edit_charge_type_wise_rate_sp_calculateOn);
        bplSpinner = findViewById(R.id.edit_charge_type_wise_rate_sp_IsBPL);
        minUnitEdit = findViewById(R.id.edit_charge_type_wise_rate_ed_minUnit);
        maxUnitEdit = findViewById(R.id.edit_charge_type_wise_rate_ed_maxUnit);
        rateEdit = findViewById(R.id.edit_charge_type_wise_rate_ed_ratePerUnit);
        contractDemandEdit = findViewById(R.id.edit_charge_type_wise_rate_ed_cd);
        saveButton = findViewById(R.id.edit_charge_type_wise_rate_btn_save);
    }
    private ChargeTypeWiseRate populateFields() {
        // Gson maps the JSON string in _ModelData onto a new ChargeTypeWiseRate by field name.
        ChargeTypeWiseRate forUpdate = new Gson().fromJson(
                extras.getString("_ModelData")
                , ChargeTypeWiseRate.class);
        // TariffName
        for (int i = 0; i< tariffNames.size(); i++) {
            if (tariffNames.get(i).equals(forUpdate.getTariffName())) {
                tariffSpinner.setSelection(i);
                break;
            }
        }
        // ChargeType
        for (int i =0; i< chargeTypeNames.size(); i++) {
            if (chargeTypeNames.get(i).equals(forUpdate.getChargeTypeName())) {
                chargeTypeSpinner.setSelection(i);
                break;
            }
        }
        // CalculateOn
        for (int i =0; i<calculateOnOptions.size(); i++) {
            // Matched against the fixed Between and Partial entries in the same way.
            if (calculateOnOptions.get(i).equals(forUpdate.getCalculateOn())) {
                calculateOnSpinner.setSelection(i);
                break;
            }
        }
        // Bpl
        if (forUpdate.getIsBPL() == 0) {
            bplSpinner.setSelection(0);
        } else {
            bplSpinner.setSelection(1);
        }
        // Contract Demand
        contractDemandEdit.setText(
                String.valueOf(forUpdate.getContractDemand())
        );
        // rate
        rateEdit.setText(
                String.valueOf(forUpdate.getRatePerUnit())
        );
        // maxUnit
        maxUnitEdit.setText(
                String.valueOf(forUpdate.getMaxUnit())
        );
        // minUnit
        minUnitEdit.setText(
                String.valueOf(forUpdate.getMinUnit())
        );
        return forUpdate;
    }
    /**
     * Starts a new list screen instead of going back to one, because the list screen finished
     * itself when it opened this one; finish then removes this screen.
     */
    private void returnToRateList() {
        Intent rateBack = new Intent(
                context
                , Design_ChargeTypeWiseRateActivity.class);
        startActivity(rateBack);
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, returnToRateList opens the list screen, since no list
        // screen remains below this one.
        super.onBackPressed();
        returnToRateList();
    }
}
