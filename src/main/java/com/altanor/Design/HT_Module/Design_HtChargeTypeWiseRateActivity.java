/*
 * Shows HT rates grouped by charge type in an expandable list, and opens the rate edit form in
 * insert mode from a floating button. onCreate creates the DAO and the empty group map before
 * loadRates runs, because loadRates fills that map and takes the group list from its keys. The
 * button finishes this screen after starting the form, and the form starts a new list screen when
 * it closes.
 */
package com.altanor.Design.HT_Module;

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
import database.ChargeRateDao;
import model.ChargeType;
import model.ChargeTypeWiseRate;

public class Design_HtChargeTypeWiseRateActivity extends AppCompatActivity {

    protected Context context;
    protected ChargeRateDao database;

    protected Toolbar toolbar;
    protected ExpandableListView rateListView;
    protected List<String> groupNames;
    /**
     * Maps each charge type name to its rates across the tariff ids. It is filled by loadRates and
     * shared with the adapter through groupNames.
     */
    protected HashMap<String, ArrayList<ChargeTypeWiseRate>> ratesByGroup;
    protected FloatingActionButton insertButton;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);

        rateListView = findViewById(R.id.ht_charge_type_wise_rate_exp_listView);

        insertButton=findViewById(R.id.ht_chareType_wiseRate_fab_insert);
    }

    private void loadRates() {
        // The charge type list is fetched from the DAO again on each pass, and the tariff ids are
        // fetched once per charge type.
        for (int i = 0; i < database.getChargeTypesWithNames().size(); i++) {
            ChargeType chargeType = database.getChargeTypesWithNames().get(i);
            // Two charge types with the same name share one key, so the later one's rates replace
            // the earlier one's.
            ratesByGroup.put(chargeType.getChargeTypeName(), database.getRates(chargeType.getChargeTypeId(), database.getTariffIds()));
        }

        // Group order follows the HashMap's key order, not the order the DAO returned the charge
        // types in.
        groupNames = new ArrayList<>(ratesByGroup.keySet());

        rateListView.setAdapter(new ChargeTypeWiseRateAdapter(Design_HtChargeTypeWiseRateActivity.this, groupNames, ratesByGroup));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ht_charge_type_wise_rate);

        context = Design_HtChargeTypeWiseRateActivity.this;
        database = new ChargeRateDao(Design_HtChargeTypeWiseRateActivity.this);

        ratesByGroup = new HashMap<>();

        bindViews();

        loadRates();

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Design_HtChargeTypeWiseRateEditActivity.class);
                Bundle extras = new Bundle();
                extras.putString("_ChargeTypeWiseOperation", "Insert");
                intent.putExtras(extras);
                startActivity(intent);
                // Finishing here means this instance never comes back, so the form must start a
                // new list screen to show the saved rate.
                finish();
            }
        });
    }
}
