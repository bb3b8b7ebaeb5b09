/*
 * A single form that both inserts and updates a meter charge. onCreate fills the tariff and phase
 * spinners from TariffDao and PhaseStore. If "_MeterChargeOperation" is "Update", it decodes the
 * charge from the "_ModelData" JSON extra and prefills the form. Save validates the input, looks
 * up the selected names' ids, puts everything in a Bundle and calls updateMeterCharge or
 * insertMeterCharge. Leaving by a successful save or by back starts a new list activity, since the
 * list finished itself before this screen opened.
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

import app.billing.MeterChargeStore;
import app.billing.PhaseStore;
import app.billing.TariffDao;
import com.google.gson.Gson;
import model.MeterCharge;
import util.NumberUtils;

public class Design_MeterChargeEditActivity extends AppCompatActivity {
    /**
     * Holds the mode read from the intent. Null, or any value but "Update", takes the insert path.
     */
    protected String operation = "";
    protected Context context;

    protected Toolbar toolbar;
    protected EditText meterChargeNameInput, rateInput;
    protected Spinner tariffSpinner, phaseSpinner;
    protected Button saveButton;
    protected MeterChargeStore meterChargeStore;
    protected TariffDao tariffStore;
    protected PhaseStore phaseStore;
    protected Bundle extras;
    /**
     * Set only in update mode by loadMeterCharge. The save handler reads its id to address the
     * row.
     */
    protected MeterCharge meterCharge;
    protected ArrayList<String> tariffNames, phaseNames;

    /**
     * Starts a new list activity, which reloads its data, then closes this screen.
     */
    private void returnToList() {
        startActivity(new Intent(context, Design_MeterChargeActivity.class));
        finish();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSpinner = findViewById(R.id.edit_meter_charge_sp_tariffName);
        phaseSpinner = findViewById(R.id.edit_meter_charge_sp_phase);
        meterChargeNameInput = findViewById(R.id.edit_meter_charge_ed_meterChargeName);
        rateInput = findViewById(R.id.edit_meter_charge_ed_rateper_unit);
        saveButton = findViewById(R.id.edit_meter_btn_save);
    }

    /**
     * Requires tariffNames, phaseNames and the spinner adapters to be set first, because it
     * searches those lists for the charge's names. For example, with tariffs [A, B, C] and a
     * charge on B, the tariff spinner selects index 1. If no name matches, the spinner keeps its
     * default selection.
     */
    private void loadMeterCharge() {
        meterCharge = new Gson().fromJson(extras.getString("_ModelData"), MeterCharge.class);

        // Preselect the spinner entries matching the charge being edited
        for (int i = 0; i < tariffNames.size(); i++) {
            if (tariffNames.get(i).equals(meterCharge.getTariffName())) {
                tariffSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < phaseNames.size(); i++) {
            if (phaseNames.get(i).equals(meterCharge.getPhaseName())) {
                phaseSpinner.setSelection(i);
                break;
            }
        }
        meterChargeNameInput.setText(meterCharge.getMeterChargeName());
        rateInput.setText(String.valueOf(meterCharge.getRatePerUnit()));
        // Puts the cursor after the prefilled rate.
        rateInput.setSelection(rateInput.getText().length());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; returnToList then opens the list again.
        super.onBackPressed();
        returnToList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_meter_charge_edit);
        context = Design_MeterChargeEditActivity.this;
        meterChargeStore = new MeterChargeStore(Design_MeterChargeEditActivity.this);
        phaseStore = new PhaseStore(Design_MeterChargeEditActivity.this);
        tariffStore = new TariffDao(Design_MeterChargeEditActivity.this);
        initViews();

        tariffNames = tariffStore.getTariffNames();
        phaseNames = phaseStore.getPhaseNames();

        tariffSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_spinner_config, tariffNames));
        phaseSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_spinner_config, phaseNames));
        // Requires the launching intent to carry extras; the list screen's button supplies them
        // with "Insert".
        extras = getIntent().getExtras();
        operation = extras.getString("_MeterChargeOperation");
        if (operation != null && operation.equals("Update")) {
            setTitle("Edit Meter Charge");
            // Prefilling runs after the adapters are set, as loadMeterCharge requires.
            loadMeterCharge();
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // An empty tariff or phase table leaves its spinner without a selection (null).
                // The handler stops here before any id lookup.
                if (tariffSpinner.getSelectedItem() == null || phaseSpinner.getSelectedItem() == null) {
                    Toast.makeText(context, "Add A Tariff And A Phase First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ids come from looking up the displayed names, so each spinner entry maps
                // back through getTariffId and getPhaseId.
                bundle.putInt("TariffID", tariffStore.getTariffId(tariffSpinner.getSelectedItem().toString()));
                bundle.putInt("PhaseID", phaseStore.getPhaseId(phaseSpinner.getSelectedItem().toString()));
                bundle.putString("MeterChargeName", meterChargeNameInput.getText().toString());
                // An empty rate gets "Enter RatePer Unit", and non-numeric text gets
                // reg_error_msg. Unlike the name fields, the rate is checked without trimming.
                if (rateInput.getText().toString().length() > 0) {
                    if (NumberUtils.isNumeric(rateInput.getText().toString())) {
                        bundle.putDouble("RatePerUnit", Double.parseDouble(rateInput.getText().toString()));
                        // Update mode adds "MeterChargeID" from the decoded charge. Insert mode
                        // sends the same Bundle without an id.
                        if (operation != null && operation.equals("Update")) {
                            bundle.putInt("MeterChargeID", meterCharge.getMeterChargeId());
                            if (meterChargeStore.updateMeterCharge(bundle)) {
                                Toast.makeText(context, "Meter Charge Updated", Toast.LENGTH_SHORT).show();
                                returnToList();
                            } else {
                                Toast.makeText(context, "Meter Charge Not Updated", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A false result from insertMeterCharge is reported to the user as an
                            // already existing charge, and the form stays open.
                            if (meterChargeStore.insertMeterCharge(bundle)) {
                                Toast.makeText(context, "Meter Charge Inserted", Toast.LENGTH_SHORT).show();
                                returnToList();
                            } else {
                                Toast.makeText(context, "Meter Charge Alrady Exist", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        rateInput.setError(getString(R.string.reg_error_msg));
                    }
                } else {
                    rateInput.setError("Enter RatePer Unit");
                }
            }
        });
    }
}
