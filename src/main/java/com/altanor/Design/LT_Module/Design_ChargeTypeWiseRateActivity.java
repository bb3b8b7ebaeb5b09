/*
 * Shows charge-type-wise rates grouped under charge type names in an expandable list, and hands
 * insertion off to the edit screen. loadRates asks the store for each charge type and its rates
 * across the tariff ids, maps each name to its rates, and builds the adapter from that map. The
 * floating button starts the edit screen in Insert mode and finishes this screen. The edit screen
 * opens a fresh list after it saves.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.ChargeTypeWiseRateAdapter;
import app.billing.ChargeRateStore;
import model.ChargeType;
import model.ChargeTypeWiseRate;

public class Design_ChargeTypeWiseRateActivity extends AppCompatActivity {

    protected Context context;
    protected ChargeRateStore rateRepository;
    protected Toolbar toolbar;
    protected FloatingActionButton fab;
    protected ExpandableListView rateListView;
    protected List<String> groupNames;
    /**
     * Keyed by charge type name, so when two charge types share a name only the last one's rates
     * are kept.
     */
    protected HashMap<String, ArrayList<ChargeTypeWiseRate>> ratesByGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_charge_type_wise_rate);

        context = this;
        ratesByGroup = new HashMap<>();
        rateRepository = new ChargeRateStore(this);

        bindViews();
        loadRates();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent editIntent = new Intent(context, Design_ChargeTypeWiseRateEditActivity.class);
                Bundle extras = new Bundle();
                extras.putString("_ChargeTypeWiseOperation","Insert");
                editIntent.putExtras(extras);
                startActivity(editIntent);
                // Finishing here means the edit screen starts a new list screen later, and that
                // new screen reloads the rates in onCreate.
                finish();
            }
        });

    }

    // groups the rates by charge type name for the expandable list
    private void loadRates() {
        // getChargeTypes is called again on every pass and read by index.
        for (int i = 0; i<rateRepository.getChargeTypes().size(); i++) {
            ChargeType chargeType = rateRepository.getChargeTypes().get(i);
            ArrayList<ChargeTypeWiseRate> rates = rateRepository.getRates(
                    chargeType.getChargeTypeId(), rateRepository.getTariffIds());

            ratesByGroup.put(chargeType.getChargeTypeName(), rates);
        }

        // Group order follows the HashMap's key iteration, not the order in which getChargeTypes
        // returned the types.
        groupNames = new ArrayList<>(ratesByGroup.keySet());
        rateListView.setAdapter(new ChargeTypeWiseRateAdapter(Design_ChargeTypeWiseRateActivity.this,
                groupNames, ratesByGroup));
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = findViewById(R.id.chareType_wiseRate_fab_insert);
        rateListView = findViewById(R.id.charge_type_wise_rate_exp_listView);
    }
}
