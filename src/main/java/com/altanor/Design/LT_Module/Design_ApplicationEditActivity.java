/*
 * Inserts or updates an electricity application using a tariff spinner and four text fields. The
 * spinner is filled with the tariff names before anything else. In "Update" mode the application
 * is decoded from the "_ModelData" JSON extra and its values fill the form. Saving checks the
 * fields in a fixed order: a tariff must be selected, then the name, the duty, the type and the
 * fixed charge. The first field that fails gets an error and nothing is saved. Each valid value is
 * written into the intent's own extras bundle, and that bundle is passed whole to the DAO's update
 * or insert. Saving successfully, or pressing back, starts a new application list, because the
 * list finished itself when it opened this screen.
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

import app.billing.ElectricityBillDatabase;
import app.billing.TariffDao;
import com.altanor.R;
import com.google.gson.Gson;
import model.Application;
import util.NumberUtils;

public class Design_ApplicationEditActivity extends AppCompatActivity {
    protected ElectricityBillDatabase applicationDao;
    protected Application application;
    protected Bundle extras;
    protected Button saveButton;
    protected TariffDao tariffDao;
    protected Toolbar toolbar;
    protected Context context;
    protected EditText applicationEdit, dutyEdit, typeEdit, fixedChargeEdit;
    /**
     * Only the exact value "Update" selects update mode; null or any other value saves as an
     * insert.
     */
    protected String operation = "";
    protected Spinner tariffSpinner;

    /**
     * A new list is started because the list activity finished itself when it opened this screen.
     */
    private void backToList() {
        startActivity(new Intent(context, Design_ApplicationActivity.class));
        finish();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSpinner = findViewById(R.id.edit_application_sp_tariffName);
        applicationEdit = findViewById(R.id.edit_application_ed_application);
        dutyEdit = findViewById(R.id.edit_application_ed_electricity_duty);
        typeEdit = findViewById(R.id.edit_application_ed_type);
        saveButton = findViewById(R.id.edit_application_btn_save);
        fixedChargeEdit = findViewById(R.id.edit_application_ed_fixedCharge);
    }

    /**
     * The spinner position is that of the tariff's name in the names the spinner shows.
     */
    private void loadApplication() {
        application = new Gson().fromJson(extras.getString("_ModelData"), Application.class);
        // This depends on the spinner adapter built in onCreate from getTariffNames returning the
        // names in the same order as this second call.
        tariffSpinner.setSelection(tariffDao.getTariffNames().indexOf(application.getTariffName()));
        fixedChargeEdit.setText(String.valueOf(application.getFixedCharge()));
        typeEdit.setText(String.valueOf(application.getType()));
        dutyEdit.setText(String.valueOf(application.getElectricityDutyPct()));
        applicationEdit.setText(application.getApplicationName());
        // This puts the cursor after the loaded name so the user can keep typing at its end.
        applicationEdit.setSelection(applicationEdit.getText().toString().length());
    }

    /**
     * super closes this screen, and backToList then starts the list; without it, back would skip
     * past the list, which is no longer on the stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_application_edit);
        context = this;
        tariffDao = new TariffDao(Design_ApplicationEditActivity.this);
        applicationDao = new ElectricityBillDatabase(Design_ApplicationEditActivity.this);
        initViews();
        // The adapter has to be set before loadApplication runs, because that method selects a
        // position in it.
        tariffSpinner.setAdapter(new ArrayAdapter<String>(context, R.layout.list_spinner_config, tariffDao.getTariffNames()));
        extras = getIntent().getExtras();
        operation = extras.getString("_ApplicationOperation");

        if (operation != null) {
            if (operation.equals("Update")) {
                setTitle("Edit Application");
                loadApplication();
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tariffs stored the spinner is empty and has no selected item, so saving
                // stops here with a toast.
                if (tariffSpinner.getSelectedItem() == null) {
                    Toast.makeText(context, "Add A Tariff First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The intent's extras bundle doubles as the DAO payload. It still holds the
                // operation key and, in update mode, "_ModelData" alongside the values written
                // below.
                extras.putInt("TariffID", tariffDao.getTariffId(tariffSpinner.getSelectedItem().toString()));
                // Each nested check runs only after the one before it passes, so a form with a
                // blank name and a bad duty shows only the name error.
                if (applicationEdit.getText().toString().trim().length() > 0) {
                    extras.putString("ApplicationName", applicationEdit.getText().toString().trim());
                    if (dutyEdit.getText().toString().trim().length() > 0) {
                        if (NumberUtils.isNumeric(dutyEdit.getText().toString().trim())) {
                            // The duty must lie strictly between 0 and 100, so 0 and 100 are
                            // rejected and 12.5 is accepted. parseDouble ignores surrounding
                            // spaces, so the untrimmed text parses the same as the trimmed text
                            // checked above.
                            if (Double.parseDouble(dutyEdit.getText().toString()) > 0 && Double.parseDouble(dutyEdit.getText().toString()) < 100) {
                                extras.putDouble("ElectricityDutyPCT", Double.parseDouble(dutyEdit.getText().toString()));
                                if (typeEdit.getText().toString().trim().length() > 0) {
                                    // Only digits are accepted for the type, so "3" passes while
                                    // "-3", "3.0" and "3 a" get the format error.
                                    if (typeEdit.getText().toString().trim().matches("\\d+")) {
                                        extras.putInt("Type", Integer.parseInt(typeEdit.getText().toString().trim()));
                                        if (fixedChargeEdit.getText().toString().trim().length() > 0) {
                                            if (NumberUtils.isNumeric(fixedChargeEdit.getText().toString().trim())) {
                                                // The fixed charge has no range check of its own; it
                                                // only needs to pass isNumeric.
                                                extras.putDouble("FixedCharge", Double.parseDouble(fixedChargeEdit.getText().toString()));
                                                if (operation != null && operation.equals("Update")) {
                                                    // The id comes from the application decoded at open
                                                    // time, which ties the update to the row that was
                                                    // opened.
                                                    extras.putInt("ApplicationID", application.getApplicationId());
                                                    if (applicationDao.updateApplication(extras)) {
                                                        Toast.makeText(context, "Application Updated", Toast.LENGTH_SHORT).show();
                                                        // The screen returns to the list only on success; on
                                                        // failure the toast appears and the form stays
                                                        // filled so the user can try again.
                                                        backToList();
                                                    } else {
                                                        Toast.makeText(context, "Application Not Updated", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    if (applicationDao.insertApplication(extras)) {
                                                        Toast.makeText(context, "Application Inserted", Toast.LENGTH_SHORT).show();
                                                        backToList();
                                                    } else {
                                                        Toast.makeText(context, "Application Not Inserted", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } else {
                                                fixedChargeEdit.setError(getString(R.string.reg_error_msg));
                                            }
                                        } else {
                                            fixedChargeEdit.setError("Enter Fixed charge");
                                        }
                                    } else {
                                        typeEdit.setError(getString(R.string.reg_error_msg));
                                    }
                                } else {
                                    typeEdit.setError("Enter Type Value");
                                }
                            } else {
                                dutyEdit.setError("Enter Electricity Duty Between 1 to 100");
                            }
                        } else {
                            dutyEdit.setError(getString(R.string.reg_error_msg));
                        }
                    } else {
                        dutyEdit.setError("Enter Electricity Duty");
                    }
                } else {
                    applicationEdit.setError("Enter Application Name");
                }
            }
        });
    }
}
