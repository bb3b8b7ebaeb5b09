/*
 * Shows the stored charge types in a list. onCreate inflates the layout, makes the toolbar the
 * action bar, and hands the DAO's charge types to an adapter.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import app.adapters.ChargeTypeAdapter;
import database.ChargeTypeDao;

public class Design_HtChargeTypeActivity extends AppCompatActivity {

    protected Context context;
    protected ChargeTypeDao database;

    protected Toolbar toolbar;
    protected ListView chargeTypeListView;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        chargeTypeListView = findViewById(R.id.ht_charge_type_listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ht_charge_type);

        context = Design_HtChargeTypeActivity.this;
        database=new ChargeTypeDao(Design_HtChargeTypeActivity.this);

        bindViews();

        // The list is filled only here, so changes to charge types show up only when the screen is
        // created again.
        chargeTypeListView.setAdapter(new ChargeTypeAdapter(Design_HtChargeTypeActivity.this, database.getChargeTypes()));
    }

}
