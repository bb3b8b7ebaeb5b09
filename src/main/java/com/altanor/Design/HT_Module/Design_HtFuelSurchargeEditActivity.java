/*
 * Adds or edits one fuel-surcharge record, made of a tariff chosen from a spinner and a numeric
 * rate per unit. onCreate fills the spinner from TariffDao and reads the operation extra. In
 * "Update" mode it decodes the passed JSON model to preselect the tariff and fill in the rate. The
 * save listener builds a Bundle with the tariff id and rate, plus the record id when updating, and
 * hands it to FuelSurchargeDao for an insert or an update. Each outcome that reaches the DAO ends
 * by reopening the fuel-surcharge list screen, and a back press does the same.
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

import database.FuelSurchargeDao;
import database.TariffDao;

import java.util.ArrayList;

import model.FuelSurcharge;
import com.google.gson.Gson;
import util.NumberUtils;

public class Design_HtFuelSurchargeEditActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected Context context;
    protected TariffDao tariffRepository;
    protected Spinner tariffSpinner;
    protected EditText rateEditText;
    protected Button saveButton;
    protected FuelSurchargeDao fuelSurchargeRepository;
    /**
     * Decoded from the "_ModelData" extra only in Update mode and stays null otherwise, so the
     * save path reads it only behind the same Update check.
     */
    protected FuelSurcharge fuelSurchargeModel;
    /**
     * Taken from the "_FuelSurchargeOperation" extra; only the exact string "Update" selects edit
     * mode, and any other value or null means insert.
     */
    protected String operation = "";
    protected Bundle extras;
    protected ArrayList<String> tariffNames;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        openListScreen();
    }

    /**
     * Starts the list activity anew and finishes this one, so this editor does not stay on the
     * back stack.
     */
    private void openListScreen() {
        Intent intent = new Intent(context, Design_HtFuelSurchargeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ht_fuel_surcharge_edit);
        // context must be set before the save listener or openListScreen can run, since both build
        // toasts or Intents from it.
        context = this;
        fuelSurchargeRepository = new FuelSurchargeDao(this);
        tariffRepository = new TariffDao(this);
        initViews();

        // The same list backs the spinner adapter and the Update lookup below, so a spinner
        // position is also an index into tariffNames.
        tariffNames = tariffRepository.getTariffNames();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.list_spinner_config, tariffNames);
        tariffSpinner.setAdapter(spinnerAdapter);

        extras = getIntent().getExtras();
        // getExtras() is dereferenced without a check, so callers must start this screen with
        // extras that carry the operation key.
        operation = extras.getString("_FuelSurchargeOperation");
        if (operation != null && operation.equals("Update")) {

            setTitle("Edit FuelSurcharge");
            String modelAsString = extras.getString("_ModelData");
            fuelSurchargeModel = new Gson().fromJson(modelAsString, FuelSurcharge.class);
            // Linear search for the stored tariff name; for example, names ["A", "B"] with a
            // stored "B" select position 1, and with no match the spinner keeps its default first
            // item.
            for (int i = 0; i < tariffNames.size(); i++) {
                if (fuelSurchargeModel.getTariffName().equals(tariffNames.get(i))) {
                    tariffSpinner.setSelection(i);
                    break;
                }
            }

            rateEditText.setText(String.valueOf(fuelSurchargeModel.getRatePerUnit()));
            // Places the cursor after the last character, so typing continues from the end of the
            // existing rate.
            rateEditText.setSelection(rateEditText.getText().length());
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // An empty tariff list leaves the spinner with no selected item; returning here
                // stops toString being called on null.
                if (tariffSpinner.getSelectedItem() == null) {
                    Toast.makeText(context, "Add A Tariff First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner holds only names, so the id is fetched back from TariffDao using the
                // displayed name.
                int tariffID = tariffRepository.getTariffId(tariffSpinner.getSelectedItem().toString());
                bundle.putInt("htTariffID", tariffID);
                if (NumberUtils.isNumeric(rateEditText.getText().toString())) {
                    bundle.putDouble("RatePerUnit", Double.parseDouble(rateEditText.getText().toString()));
                    if (operation != null && operation.equals("Update")) {

                        // Update mode adds the record's own id so the DAO can find the row; insert
                        // mode sends only the tariff id and the rate.
                        bundle.putInt("htFuelSurchargeID", fuelSurchargeModel.getFuelSurchargeId());
                        if (fuelSurchargeRepository.updateFuelSurcharge(bundle)) {

                            Toast.makeText(Design_HtFuelSurchargeEditActivity.this, "Fuel Surcharge Updated", Toast.LENGTH_SHORT).show();
                            openListScreen();
                        } else {
                            Toast.makeText(Design_HtFuelSurchargeEditActivity.this, "Fuel Surcharge Not Updated", Toast.LENGTH_SHORT).show();
                            openListScreen();
                        }
                    } else {
                        if (fuelSurchargeRepository.insertFuelSurcharge(bundle)) {

                            Toast.makeText(Design_HtFuelSurchargeEditActivity.this, "Fuel Surcharge Added", Toast.LENGTH_SHORT).show();
                            openListScreen();
                        } else {
                            // A false result from insert is reported as a duplicate, and the list
                            // screen is reopened on this path too.
                            Toast.makeText(Design_HtFuelSurchargeEditActivity.this, "Fuel Surcharge Already Exist!", Toast.LENGTH_SHORT).show();
                            openListScreen();
                        }
                    }
                } else {
                    // An empty or non-numeric rate keeps the screen open with a field error, and
                    // nothing is saved.
                    rateEditText.setError("Enter RatePer Unit");
                }
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSpinner = findViewById(R.id.ht_fuel_surcharge_sp_tariffName);
        rateEditText = findViewById(R.id.ht_fuel_surcharge_ed_ratePerUnit);
        saveButton = findViewById(R.id.ht_fuel_surcharge_btn_save);
    }
}
