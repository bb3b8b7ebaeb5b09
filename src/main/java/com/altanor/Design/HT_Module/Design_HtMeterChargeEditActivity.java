/*
 * Adds or edits one meter-charge record, made of a tariff chosen from a spinner and a rate per
 * unit. onCreate loads the tariff names into the spinner and reads "_MeterChargeOperation"; in
 * "Update" mode, fillFormForUpdate decodes the model JSON and fills the form. The save listener
 * checks the tariff and the rate, builds a Bundle for MeterChargeDao and calls insert or update. A
 * failed save leaves this screen open, and only a successful save or a back press returns to the
 * meter-charge list.
 */
package com.altanor.Design.HT_Module;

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

import database.MeterChargeDao;
import database.TariffDao;

import java.util.ArrayList;

import model.MeterCharge;
import com.google.gson.Gson;
import util.NumberUtils;

public class Design_HtMeterChargeEditActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TariffDao tariffRepository;
    protected Spinner tariffSpinner;
    /**
     * Set only by fillFormForUpdate, and read on save only when the operation is "Update".
     */
    protected MeterCharge meterChargeModel;
    protected EditText rateEditText;
    protected Button saveButton;
    protected MeterChargeDao meterChargeRepository;
    protected Context context;
    protected Bundle extras;
    protected String operation = "";
    protected ArrayList<String> tariffNames;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBackToList();
    }

    /**
     * Starts the list screen anew and finishes this one, so the list reads current data in its
     * onCreate.
     */
    private void goBackToList() {

        Intent intent = new Intent(context, Design_HtMeterChargeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ht_meter_charge_edit);

        meterChargeRepository = new MeterChargeDao(this);
        tariffRepository = new TariffDao(this);
        // Assigned before the adapter and the save listener, which both use it.
        context = this;
        initViews();

        tariffNames = tariffRepository.getTariffNames();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, R.layout.list_spinner_config, tariffNames);
        tariffSpinner.setAdapter(spinnerAdapter);

        // getExtras() is dereferenced without a check, so callers must pass extras that carry the
        // operation key.
        extras = getIntent().getExtras();
        operation = extras.getString("_MeterChargeOperation");

        if (operation != null && operation.equals("Update")) {

            setTitle("Edit Meter Charge");
            // Must run after the spinner adapter is set, because it selects a position within
            // tariffNames.
            fillFormForUpdate();
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                if (tariffSpinner.getSelectedItem() == null) {
                    Toast.makeText(context, "Add A Tariff First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner holds only names, so the id is fetched back from TariffDao using the
                // selected name.
                int tariffID = tariffRepository.getTariffId(tariffSpinner.getSelectedItem().toString());
                bundle.putInt("htTariffID", tariffID);
                if (rateEditText.getText().toString().length() > 0) {

                    // The rate must be non-empty and then pass NumberUtils.isNumeric before it is
                    // parsed.
                    // Failing either check keeps the screen open with a field error.
                    if (NumberUtils.isNumeric(rateEditText.getText().toString())) {

                        bundle.putDouble("RatePerUnit", Double.parseDouble(rateEditText.getText().toString()));
                        if (operation != null && operation.equals("Update")) {

                            // The id from the decoded model tells the DAO which row to update.
                            bundle.putInt("htMeterChargeID", meterChargeModel.getMeterChargeId());
                            if (meterChargeRepository.updateMeterCharge(bundle)) {

                                Toast.makeText(context, "Meter Charge Updated", Toast.LENGTH_SHORT).show();
                                goBackToList();
                            } else
                                Toast.makeText(context, "Meter Charge Not Updated", Toast.LENGTH_SHORT).show();
                        } else {
                            // A false insert is reported as an existing entry, and the screen
                            // stays open so the input can be changed.
                            if (meterChargeRepository.insertMeterCharge(bundle)) {

                                Toast.makeText(context, "Meter Charge Inserted", Toast.LENGTH_SHORT).show();
                                goBackToList();
                            } else
                                Toast.makeText(context, "Meter Charge Alrady Exist", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        rateEditText.setError(getString(R.string.reg_error_msg));
                } else
                    rateEditText.setError("Enter RatePer Unit");
            }
        });
    }

    /**
     * Expects "_ModelData" to hold a MeterCharge serialized as JSON; for example, names ["T1",
     * "T2", "T3"] with a stored "T3" select index 2, and with no match the spinner keeps its
     * default selection.
     */
    private void fillFormForUpdate() {
        String meterChargeJson = extras.getString("_ModelData");
        meterChargeModel = new Gson().fromJson(meterChargeJson, MeterCharge.class);

        for (int i = 0; i < tariffNames.size(); i++) {
            if (tariffNames.get(i).equals(meterChargeModel.getTariffName())) {
                tariffSpinner.setSelection(i);
                break;
            }
        }

        rateEditText.setText(String.valueOf(meterChargeModel.getRatePerUnit()));
        // Moves the cursor after the last character of the prefilled rate.
        rateEditText.setSelection(rateEditText.getText().length());
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSpinner = findViewById(R.id.ht_meter_charge_sp_tariffName);
        rateEditText = findViewById(R.id.ht_meter_charge_ed_ratePerUnit);
        saveButton = findViewById(R.id.ht_meter_charge_btn_save);
    }
}
