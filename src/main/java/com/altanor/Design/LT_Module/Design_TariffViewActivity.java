/*
 * Shows one tariff read-only, decoded with Gson from the JSON string in the _ModelData extra. The
 * title is the tariff's short name, or "Tariff" when that name is null. The short name, full name
 * and contract-demand unit fields are hidden when their value is the empty string. The discount is
 * shown through NumberUtils.format, and each of the eight flags sets one switch.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import com.google.gson.Gson;
import model.TariffModel;
import util.NumberUtils;

public class Design_TariffViewActivity extends AppCompatActivity {

    protected Context context;
    /**
     * Declared as TextView but assigned through casts to EditText, so the layout views with these
     * ids must be EditText instances or the casts throw ClassCastException.
     */
    protected TextView tariffSortNameView,fullNameView,fixedChargeDiscountView,cdUnitView;
    protected SwitchCompat bplSwitch,actualMaxDemandSwitch,reactiveUnitSwitch,duration1Switch,duration2Switch,
            billingDaysSwitch,billingDemandSwitch,calculatedOnTypesSwitch;
    protected TariffModel tariff;
    protected Bundle extras;
    protected Toolbar toolbar;

    private void initViews()
    {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSortNameView=(EditText) findViewById(R.id.tariff_view_ed_tariffSortName);
        fullNameView=(EditText) findViewById(R.id.tariff_view_ed_tariffFullName);
        fixedChargeDiscountView=(EditText) findViewById(R.id.tariff_view_ed_fixedChargeDiscount);
        cdUnitView=(EditText) findViewById(R.id.tariff_view_ed_CdUnit);
        bplSwitch=findViewById(R.id.tariff_view_sc_isBpl);
        actualMaxDemandSwitch=findViewById(R.id.tariff_view_sc_IsActualMaxDemand);
        reactiveUnitSwitch=findViewById(R.id.tariff_view_sc_IsReactiveUnitConsumed);
        duration1Switch=findViewById(R.id.tariff_view_sc_IsDuration_1);
        duration2Switch=findViewById(R.id.tariff_view_sc_IsDuration_2);
        billingDaysSwitch=findViewById(R.id.tariff_view_sc_IsBillingDays);
        billingDemandSwitch=findViewById(R.id.tariff_view_sc_IsBillingDemand);
        calculatedOnTypesSwitch=findViewById(R.id.tariff_view_sc_IsCalculatedOnTypes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_tariff_view);

        initViews();
        context=this;
        // The extras and the _ModelData string are used without null checks, so the starting
        // intent must supply the JSON.
        extras=getIntent().getExtras();

        // Gson fills the TariffModel fields that match keys in the JSON; fields whose keys are
        // absent are not set from it.
        tariff=new Gson().fromJson(extras.getString("_ModelData"),TariffModel.class);
        setTitle(tariff.getTariffName()!=null ? tariff.getTariffName() : "Tariff");

        // equalsIgnoreCase against "" matches only the empty string, so a name made of spaces is
        // still shown; GONE also frees the field's space in the layout.
        if (tariff.getTariffName().equalsIgnoreCase(""))
        {
            tariffSortNameView.setVisibility(View.GONE);
        }
        else
        {
            tariffSortNameView.setText(tariff.getTariffName());
        }
        if (tariff.getTariffFullName().equalsIgnoreCase(""))
        {
            fullNameView.setVisibility(View.GONE);
        }
        else
        {
            fullNameView.setText(tariff.getTariffFullName());
        }
        // The discount is shown in every case, through NumberUtils.format, with no empty check
        // since it is a number.
        fixedChargeDiscountView.setText(NumberUtils.format(tariff.getFixedChargeDiscountPct()));

        if(tariff.getContractDemandUnit().equalsIgnoreCase(""))
        {
            cdUnitView.setVisibility(View.GONE);
        }
        else
        {
            cdUnitView.setText(tariff.getContractDemandUnit());
        }

        // Here 0 turns a switch off and any other value turns it on, so a stored 2 shows as on,
        // while the editor's loadTariff would show it as off.
        if(tariff.getIsBPL()==0)
            bplSwitch.setChecked(false);
        else
            bplSwitch.setChecked(true);

        if(tariff.getIsActualMaxDemand()==0)
            actualMaxDemandSwitch.setChecked(false);
        else
            actualMaxDemandSwitch.setChecked(true);

        if(tariff.getIsReactiveUnitConsumed()==0)
            reactiveUnitSwitch.setChecked(false);
        else
            reactiveUnitSwitch.setChecked(true);

        if(tariff.getIsDuration1()==0)
            duration1Switch.setChecked(false);
        else
            duration1Switch.setChecked(true);

        if(tariff.getIsDuration2()==0)
            duration2Switch.setChecked(false);
        else
            duration2Switch.setChecked(true);

        if(tariff.getIsBillingDays()==0)
            billingDaysSwitch.setChecked(false);
        else
            billingDaysSwitch.setChecked(true);

        if(tariff.getIsBillingDemand()==0)
            billingDemandSwitch.setChecked(false);
        else
            billingDemandSwitch.setChecked(true);

        if(tariff.getIsCalculatedOnType()==0)
            calculatedOnTypesSwitch.setChecked(false);
        else
            calculatedOnTypesSwitch.setChecked(true);
    }
}
