/*
 * Lists fuel surcharges from FuelSurchargeDao and opens the fuel surcharge edit form in insert
 * mode from a floating button. The list is loaded once in onCreate. The button finishes this
 * screen after starting the form, so this instance is gone by the time the form closes.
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

import app.adapters.FuelSurchargeAdapter;
import database.FuelSurchargeDao;

public class Design_HtFuelSurchargeActivity extends AppCompatActivity {

    protected Context context;
    protected Toolbar toolbar;
    protected ListView surchargeListView;
    protected FloatingActionButton insertButton;
    protected FuelSurchargeDao database;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        surchargeListView = findViewById(R.id.HtFuelSurcharge_listView);

        insertButton = findViewById(R.id.HtFuelSurcharge_fab_insert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ht_fuel_surcharge);

        context = Design_HtFuelSurchargeActivity.this;
        database = new FuelSurchargeDao(context);

        bindViews();

        // The adapter gets the surcharges as read at creation, so showing later changes needs a
        // new instance of this screen.
        surchargeListView.setAdapter(new FuelSurchargeAdapter(Design_HtFuelSurchargeActivity.this, database.getFuelSurcharges()));

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Design_HtFuelSurchargeEditActivity.class);
                Bundle extras = new Bundle();
                extras.putString("_FuelSurchargeOperation", "Insert");
                intent.putExtras(extras);
                startActivity(intent);
                // Finishing removes this list from the back stack, so going back from the form
                // does not return to it.
                finish();
            }
        });

    }
}
