/*
 * Shows one HT tariff read-only. The tariff arrives as Gson JSON under the "_ModelData" extra. Its
 * name becomes the title and fills the name field, and its all-day flag sets the switch.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import model.HtTariff;
import com.altanor.R;

public class Design_HtTariffActivityView extends AppCompatActivity {
    protected Context context;
    protected Bundle extras;
    protected HtTariff tariff;
    protected Toolbar toolbar;
    protected EditText nameEdit;
    protected SwitchCompat isTotalDaySwitch;

    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nameEdit = findViewById(R.id.ht_tariff_view_ed_tariffName);
        isTotalDaySwitch = findViewById(R.id.ht_tariff_view_sc_IsTotalDay);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_ht_tariff_activity_view);
        context = this;
        initViews();
        extras = getIntent().getExtras();
        // The extra must hold JSON that Gson can map onto HtTariff; the rest of the method reads
        // its getters directly.
        tariff = new Gson().fromJson(extras.getString("_ModelData"), HtTariff.class);
        String title = "Tariff";
        // The title falls back to "Tariff" only for a null name; an empty name passes this check
        // and gives an empty title, while the field below is hidden.
        if(tariff.getTariffName() != null){
            title = tariff.getTariffName();
        }
        setTitle(title);

        // A missing or empty name hides the field rather than showing a blank box.
        if(tariff.getTariffName() == null || tariff.getTariffName().equalsIgnoreCase("")){
            nameEdit.setVisibility(View.GONE);
        }else{
            nameEdit.setText(tariff.getTariffName());
        }
        // Any nonzero flag turns the switch on here, whereas the edit screen turns it on only for
        // 1: a stored 2 shows on here and off there.
        isTotalDaySwitch.setChecked(tariff.getIsTotalDay() == 0 ? false : true);
    }
}
