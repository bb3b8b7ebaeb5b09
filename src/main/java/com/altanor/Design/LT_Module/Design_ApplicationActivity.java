/*
 * Lists electricity applications and lets the user filter them by tariff with a spinner. The
 * spinner shows "All" followed by the tariff names from TariffDao. Picking an entry replaces the
 * list adapter with either every application or those for the tariff id looked up from the chosen
 * name. The floating button opens the application edit screen in insert mode and finishes this
 * screen. The edit screen then starts a new list, which reads the data again.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.ApplicationAdapter;
import app.billing.ElectricityBillDatabase;
import app.billing.TariffDao;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class Design_ApplicationActivity extends AppCompatActivity {
    protected ElectricityBillDatabase applicationDao;
    protected Context context;
    protected TariffDao tariffDao;
    protected FloatingActionButton fab;
    protected LayoutInflater inflater;
    /**
     * Entry 0 is always "All" and the tariff names follow in the order getTariffNames returns
     * them, so a tariff's position is its index in tariffNames plus one.
     */
    protected ArrayList<String> spinnerNames;
    protected ArrayList<String> tariffNames;
    protected ListView listView;
    protected Spinner tariffSpinner;
    protected Toolbar toolbar;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.application_listView);
        fab = findViewById(R.id.application_fab_insert);
        tariffSpinner = findViewById(R.id.application_sp_tariffName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_application);
        initViews();
        context = this;
        applicationDao = new ElectricityBillDatabase(Design_ApplicationActivity.this);
        tariffDao = new TariffDao(Design_ApplicationActivity.this);
        inflater = LayoutInflater.from(Design_ApplicationActivity.this);
        spinnerNames = new ArrayList<String>();
        tariffNames = tariffDao.getTariffNames();
        // "All" is matched by text, ignoring case, in the listener, so a tariff whose name is
        // "all" in any case would also select the unfiltered list.
        spinnerNames.add("All");
        for (int i = 0; i < tariffNames.size(); i++) {
            spinnerNames.add(tariffNames.get(i));
        }

        tariffSpinner.setAdapter(new ArrayAdapter<String>(context, R.layout.list_spinner_config, spinnerNames));
        // Android usually also calls onItemSelected for the spinner's initial selection, which
        // sets this same full list again.
        listView.setAdapter(new ApplicationAdapter(this, applicationDao.getAllApplications()));

        tariffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The full list and each filter get a new adapter on every selection, so the data
                // is read from the database again each time.
                if (tariffSpinner.getSelectedItem().toString().equalsIgnoreCase("All")) {
                    listView.setAdapter(new ApplicationAdapter(context, applicationDao.getAllApplications()));
                } else {
                    // Filtering works in two steps: the chosen name is turned back into a tariff
                    // id, and the applications are then fetched by that id.
                    listView.setAdapter(new ApplicationAdapter(context, applicationDao.getApplicationsByTariff(tariffDao.getTariffId(tariffSpinner.getSelectedItem().toString()))));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Design_ApplicationEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_ApplicationOperation", "Insert");
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing keeps a single list on the back stack, because the edit screen starts
                // a new one when it returns.
                finish();
            }
        });
    }
}
