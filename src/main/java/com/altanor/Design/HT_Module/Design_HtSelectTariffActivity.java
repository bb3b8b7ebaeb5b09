/*
 * Lets the user pick a company and a tariff from two spinners filled by CompanyDao and TariffDao,
 * then opens the consumption-details screen with both names as extras. The Show button will not
 * continue while either spinner has no selection, which happens when its list is empty. This
 * activity is not finished on Show, so pressing back returns here.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import database.CompanyDao;
import database.TariffDao;

public class Design_HtSelectTariffActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected Context context;
    protected Spinner companySpinner, tariffSpinner;
    protected Button showButton;
    protected TariffDao tariffRepository;
    protected CompanyDao companyRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_select_tariff);
        context = this;
        companyRepository = new CompanyDao(this);
        tariffRepository = new TariffDao(this);
        initViews();

        companySpinner.setAdapter(new ArrayAdapter<String>(this,R.layout.list_spinner_config,companyRepository.getCompanyNames()));
        tariffSpinner.setAdapter(new ArrayAdapter<String>(this,R.layout.list_spinner_config,tariffRepository.getTariffNames()));
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both spinners are checked before toString is called on either selected item, so
                // one empty list is enough to stop here.
                if (companySpinner.getSelectedItem() == null || tariffSpinner.getSelectedItem() == null) {
                    Toast.makeText(context, "Add A Company And A Tariff First", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context,Design_HtConsumptionDetailsActivity.class);
                // The next screen receives the tariff and company names under these keys, not
                // their ids.
                intent.putExtra("_htTariffName",tariffSpinner.getSelectedItem().toString());
                intent.putExtra("_htCompany",companySpinner.getSelectedItem().toString());
                startActivity(intent);
            }
        });
    }
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        companySpinner = findViewById(R.id.select_sp_company);
        tariffSpinner = findViewById(R.id.select_sp_tariff);
        showButton = findViewById(R.id.select_btn_show);
    }
}
