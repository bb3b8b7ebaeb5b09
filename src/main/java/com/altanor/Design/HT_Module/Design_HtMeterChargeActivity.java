/*
 * Lists the meter charges from MeterChargeDao in a ListView and offers a floating button to add
 * one. The button opens the edit screen in "Insert" mode and finishes this activity. The edit
 * screen starts this list again after a successful save or on back, so the list is created fresh
 * each time.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.MeterChargeAdapter;
import database.MeterChargeDao;

public class Design_HtMeterChargeActivity extends AppCompatActivity {

    protected Context context;
    protected Toolbar toolbar;
    protected ListView meterChargeListView;
    protected FloatingActionButton addButton;
    protected MeterChargeDao meterChargeRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ht_meter_charge);
        context = this;
        meterChargeRepository = new MeterChargeDao(this);
        initViews();

        // The adapter receives the charges read once at creation; changes appear only when this
        // activity is created again.
        MeterChargeAdapter meterChargeAdapter = new MeterChargeAdapter(context, meterChargeRepository.getMeterCharges());
        meterChargeListView.setAdapter(meterChargeAdapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, Design_HtMeterChargeEditActivity.class);
                Bundle extras = new Bundle();
                // The edit screen treats any operation other than "Update" as an insert.
                extras.putString("_MeterChargeOperation", "Insert");
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        meterChargeListView = findViewById(R.id.meter_charge_listView);
        addButton = findViewById(R.id.meter_charge_fab);
    }
}
