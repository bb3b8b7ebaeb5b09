/*
 * Shows meter charges in a list loaded from MeterChargeStore when the activity is created. The
 * floating button opens the edit screen in insert mode and finishes this activity; the edit screen
 * starts a new instance of it on return, and that new instance reloads the list.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapter.MeterChargeAdapter;
import app.billing.MeterChargeStore;
import model.MeterCharge;

public class Design_MeterChargeActivity extends AppCompatActivity {
    protected ArrayList<MeterCharge> meterCharges;
    protected Context context;

    protected Toolbar toolbar;
    protected FloatingActionButton fab;
    protected ListView listView;
    protected MeterChargeStore meterChargeStore;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.meter_charge_listView);
        fab = findViewById(R.id.meter_charge_fab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_meter_charge);
        context = Design_MeterChargeActivity.this;
        meterChargeStore = new MeterChargeStore(Design_MeterChargeActivity.this);
        initViews();
        meterCharges = meterChargeStore.getMeterCharges();
        // The data is read once per creation, so new or changed charges appear only when the
        // activity is started again.
        listView.setAdapter(new MeterChargeAdapter(Design_MeterChargeActivity.this, meterCharges));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, Design_MeterChargeEditActivity.class);
                Bundle mBundle = new Bundle();
                // Any value other than "Update" makes the edit screen take its insert path.
                // "Insert" is the value sent here.
                mBundle.putString("_MeterChargeOperation", "Insert");
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                // Finishing here means the edit screen must start this list again, which it does
                // through returnToList.
                finish();
            }
        });
    }
}
