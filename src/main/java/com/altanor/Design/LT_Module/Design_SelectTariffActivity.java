/*
 * Lets the user pick a company and a tariff from stored lists, then opens the consumption details
 * screen with that choice. CompanyStore supplies the company names and TariffDao the tariff names.
 * The tariff spinner's listener keeps tariffId and tariffName in step with the selection. The show
 * button forwards those two values, plus the selected company's text, as extras. It refuses to
 * navigate while either spinner has no selected item, which is the case when its list is empty.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import java.util.ArrayList;

import app.billing.CompanyStore;
import app.billing.TariffDao;

public class Design_SelectTariffActivity extends AppCompatActivity {

    protected Context context;
    protected Toolbar toolbar;
    protected Spinner companySpinner, tariffSpinner;
    protected Button showButton;
    protected String tariffName;
    protected int tariffId;
    protected TariffDao tariffRepository;
    protected CompanyStore companyRepository;
    /**
     * Kept as a field so the listener can map a spinner position back to a name; it must be the
     * same list given to the tariff adapter, or positions would point at the wrong entries.
     */
    protected ArrayList<String> tariffNames;

    private void initViews()
    {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        companySpinner=findViewById(R.id.select_sp_company);
        tariffSpinner=findViewById(R.id.select_sp_tariff);
        showButton=findViewById(R.id.select_btn_show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_select_tariff);
        context=this;

        companyRepository=new CompanyStore(this);
        tariffRepository=new TariffDao(this);

        initViews();
        companySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.list_spinner_config,companyRepository.getCompanyNames()));
        tariffNames= tariffRepository.getTariffNames();
        tariffSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.list_spinner_config, tariffNames));

        tariffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The id is looked up by name on each selection change, so the extras sent later
                // carry the last tariff selected.
                tariffId = tariffRepository.getTariffId(tariffNames.get(position));
                tariffName=tariffNames.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // getSelectedItem returns null when a spinner's adapter is empty, so this guard
                // keeps the toString call below from running on an empty company list.
                if (companySpinner.getSelectedItem() == null || tariffSpinner.getSelectedItem() == null) {
                    Toast.makeText(context, "Add A Company And A Tariff First", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent(context, Design_ConsumptionDetailsActivity.class);
                intent.putExtra("_TariffId",tariffId);
                intent.putExtra("_TariffName",tariffName);
                intent.putExtra("_Company",companySpinner.getSelectedItem().toString());
                startActivity(intent);
            }
        });
    }
}
