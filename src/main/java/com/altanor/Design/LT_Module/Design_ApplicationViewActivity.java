/*
 * Shows one electricity application read-only. The application is decoded from Gson JSON in the
 * "_ModelData" extra. A non-empty tariff name fills its field and makes the title
 * "<tariff>-Application". An empty tariff name hides that field and leaves the title as
 * "Application". An empty application name hides its field in the same way. Duty, type and fixed
 * charge are always shown as text.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.gson.Gson;
import model.Application;

public class Design_ApplicationViewActivity extends AppCompatActivity {
    protected EditText dutyEdit, typeEdit, applicationEdit, tariffNameEdit, fixedChargeEdit;
    protected Context context;
    protected Bundle extras;
    protected Application application;
    protected Toolbar toolbar;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffNameEdit = findViewById(R.id.view_application_ed_tariffName);
        applicationEdit = findViewById(R.id.view_application_ed_application);
        dutyEdit = findViewById(R.id.view_application_ed_electricity_duty);
        typeEdit = findViewById(R.id.view_application_ed_type);
        fixedChargeEdit = findViewById(R.id.view_application_ed_fixedCharge);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_application_view);
        context = this;
        initViews();
        extras = getIntent().getExtras();
        // The extra must hold JSON that Gson can map onto Application; the getters below are used
        // straight away.
        application = new Gson().fromJson(extras.getString("_ModelData"), Application.class);
        String title = "Application";
        // The decoded tariff name must be non-null, since equalsIgnoreCase is called on it
        // directly; the application name below has the same precondition.
        if (application.getTariffName().equalsIgnoreCase("")) {
            tariffNameEdit.setVisibility(View.GONE);
        } else {
            tariffNameEdit.setText(application.getTariffName());
            // For a tariff named "Domestic" the title becomes "Domestic-Application".
            title = application.getTariffName() + "-Application";
        }
        setTitle(title);

        if (application.getApplicationName().equalsIgnoreCase("")) {
            applicationEdit.setVisibility(View.GONE);
        } else {
            applicationEdit.setText(application.getApplicationName());
        }
        // The numbers are shown through String.valueOf, so a duty of 5 stored as a double appears
        // as "5.0".
        dutyEdit.setText(String.valueOf(application.getElectricityDutyPct()));
        typeEdit.setText(String.valueOf(application.getType()));
        fixedChargeEdit.setText(String.valueOf(application.getFixedCharge()));
    }
}
