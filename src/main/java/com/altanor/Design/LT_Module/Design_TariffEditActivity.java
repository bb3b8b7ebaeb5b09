/*
 * Creates or updates one tariff record from a form of text fields, eight on/off switches and a
 * contract-demand unit spinner. onCreate reads the _TariffOperation extra. For "Update" it loads
 * the named tariff into the form and keeps it in the tariff field, whose id the save handler later
 * copies. Saving validates the short name and the fixed-charge discount, builds a new TariffModel
 * from the form and writes it through TariffDao with updateTariff or addTariff. It then closes the
 * editor and reopens the tariff list.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import java.util.ArrayList;

import app.billing.TariffDao;
import model.TariffModel;
import util.NumberUtils;

public class Design_TariffEditActivity extends AppCompatActivity
{
    protected Context context;
    /**
     * Replaced in onCreate by the _TariffOperation extra, which may be null; any value other than
     * "Update", null included, makes save insert.
     */
    protected String operation="";
    protected EditText tariffSortNameEdit,fullNameEdit,fixedChargeDiscountEdit;
    protected SwitchCompat bplSwitch,actualMaxDemandSwitch,reactiveUnitSwitch,duration1Switch,duration2Switch,billingDaysSwitch,billingDemandSwitch,calculatedOnTypesSwitch;
    protected Spinner contractDemandUnitSpinner;
    /**
     * Holds the tariff loaded for editing; it is set only on the update path, where save reads its
     * id.
     */
    protected TariffModel tariff;
    protected Bundle extras;
    protected TariffDao tariffRepository;
    /**
     * Unit names from TariffDao in spinner order, so an index in this list is also a spinner
     * position.
     */
    protected ArrayList<String> unitNames;
    protected Button saveButton;
    protected Toolbar toolbar;

    private void initViews()
    {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSortNameEdit=findViewById(R.id.edit_tariff_ed_tariffSortName);
        fullNameEdit=findViewById(R.id.edit_tariff_ed_tariffFullName);
        fixedChargeDiscountEdit=findViewById(R.id.edit_tariff_ed_fixedChargediscount);
        bplSwitch=findViewById(R.id.edit_tariff_sc_isBpl);
        actualMaxDemandSwitch=findViewById(R.id.edit_tariff_sc_IsActualMaxDemand);
        reactiveUnitSwitch=findViewById(R.id.edit_tariff_sc_IsReactiveUnitConsumed);
        duration1Switch=findViewById(R.id.edit_tariff_sc_IsDuration_1);
        duration2Switch=findViewById(R.id.edit_tariff_sc_IsDuration_2);
        billingDaysSwitch=findViewById(R.id.edit_tariff_sc_IsBillingDays);
        saveButton=findViewById(R.id.edit_tariff_btn_save);
        contractDemandUnitSpinner=findViewById(R.id.tariff_edit_sp_contract_demand_unit);
        billingDemandSwitch=findViewById(R.id.edit_tariff_sc_IsBillingDemand);
        calculatedOnTypesSwitch=findViewById(R.id.edit_tariff_sc_IsCalculatedOnTypes);
    }

    /**
     * Fills the form from the stored tariff with the given name and keeps that record in the
     * tariff field; it needs unitNames and the spinner adapter in place, which onCreate sets up
     * before calling it.
     */
    private void loadTariff(String tariffName)
    {
        tariff=tariffRepository.getTariff(tariffName);
        fixedChargeDiscountEdit.setText(String.valueOf(tariff.getFixedChargeDiscountPct()));
        fullNameEdit.setText(tariff.getTariffFullName());
        tariffSortNameEdit.setText(tariff.getTariffName());
        // Moves the cursor to the end of the loaded name, so typing appends rather than inserting
        // at the start.
        tariffSortNameEdit.setSelection(tariffSortNameEdit.getText().length());

        // Selects the first unit equal to the stored one, ignoring case, so a stored "abc" against
        // the list [def, ABC] selects index 1; if none matches, the spinner keeps its default
        // position.
        for(int i=0;i<unitNames.size();i++)
        {
            if(tariff.getContractDemandUnit().equalsIgnoreCase(unitNames.get(i)))
            {
                contractDemandUnitSpinner.setSelection(i);
                break;
            }
        }

        // Each flag is stored as an int; only 1 turns its switch on, and any other value turns it
        // off.
        if (tariff.getIsBPL()==1)
            bplSwitch.setChecked(true);
        else
            bplSwitch.setChecked(false);

        if (tariff.getIsActualMaxDemand()==1)
            actualMaxDemandSwitch.setChecked(true);
        else
            actualMaxDemandSwitch.setChecked(false);

        if (tariff.getIsReactiveUnitConsumed()==1)
            reactiveUnitSwitch.setChecked(true);
        else
            reactiveUnitSwitch.setChecked(false);

         if (tariff.getIsDuration1()==1)
            duration1Switch.setChecked(true);
        else
            duration1Switch.setChecked(false);

        if (tariff.getIsDuration2()==1)
            duration2Switch.setChecked(true);
        else
            duration2Switch.setChecked(false);

        if (tariff.getIsBillingDays()==1)
            billingDaysSwitch.setChecked(true);
        else
            billingDaysSwitch.setChecked(false);

        if (tariff.getIsBillingDemand()==1)
            billingDemandSwitch.setChecked(true);
        else
            billingDemandSwitch.setChecked(false);

        if (tariff.getIsCalculatedOnType()==1)
            calculatedOnTypesSwitch.setChecked(true);
        else
            calculatedOnTypesSwitch.setChecked(false);
    }

    /**
     * Finishes this editor and starts a new Design_TariffActivity, whose onCreate reloads the
     * tariffs, so the list shows what was just saved.
     */
    private void returnToTariffList()
    {
        this.finish();
        Intent intent=new Intent(context, Design_TariffActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes the activity; the call after it also starts the
        // tariff list, so back lands on a freshly loaded list.
        super.onBackPressed();
        returnToTariffList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_tariff_edit);

        // Views are bound before anything sets an adapter or text on them.
        initViews();
        context=this;
        tariffRepository=new TariffDao(this);
        unitNames = tariffRepository.getContractDemandUnits();
        contractDemandUnitSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_spinner_config, unitNames));
        extras = getIntent().getExtras();
        // extras is read without a null check, so the starting intent has to carry a Bundle.
        operation = extras.getString("_TariffOperation");
        if ((operation != null) && (operation.equals("Update")))
        {
            setTitle("Edit Tariff");
            // On update the form is filled from the tariff named by the _TariffName extra; on
            // insert it stays empty.
            loadTariff(extras.getString("_TariffName"));
        }

        //------------------------------------------------/SAVE BUTTON LOGIC/--------------------------------------------------------------------------
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A fresh model is built on every save, only from the form; it shadows the loaded
                // tariff field, which is reached below through Design_TariffEditActivity.this.
                TariffModel tariff = new TariffModel();
                //  Valid Input Detection only for Shortname
                if (tariffSortNameEdit.getText().toString().trim().length() > 0)
                {
                    // Only the short name is required; the full name may be empty and is saved
                    // trimmed.
                    tariff.setTariffName(tariffSortNameEdit.getText().toString().trim());
                    tariff.setTariffFullName(fullNameEdit.getText().toString().trim());

                    if (fixedChargeDiscountEdit.getText().toString().trim().length()> 0)
                    {
                        // The checks run in order: empty text, then NumberUtils.isNumeric, then
                        // range. Each failure sets an error on the discount field and saves
                        // nothing.
                        if (NumberUtils.isNumeric(fixedChargeDiscountEdit.getText().toString().trim()))
                        {
                            // The bounds are exclusive, so 0 and 100 both fail and 12.5 passes;
                            // Double.parseDouble ignores leading and trailing whitespace, so the
                            // untrimmed text parses like the trimmed text checked above.
                            if (Double.parseDouble(fixedChargeDiscountEdit.getText().toString()) > 0 && Double.parseDouble(fixedChargeDiscountEdit.getText().toString()) < 100)
                            {
                                tariff.setFixedChargeDiscountPct(Double.parseDouble(fixedChargeDiscountEdit.getText().toString()));
                                // Each tariff saved here is marked as not default.
                                tariff.setIsDefault(0);
                                // The units are those of the stored tariffs, so none are offered
                                // once every tariff is deleted.
                                if (contractDemandUnitSpinner.getSelectedItem() == null) {
                                    Toast.makeText(context, "No Contract Demand Unit Stored", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                tariff.setContractDemandUnit(contractDemandUnitSpinner.getSelectedItem().toString());
                                // Checked gives 1 and unchecked gives 0 for each of the eight
                                // switches.
                                if (bplSwitch.isChecked())
                                    tariff.setIsBPL(1);
                                else
                                    tariff.setIsBPL(0);

                                if (actualMaxDemandSwitch.isChecked())
                                    tariff.setIsActualMaxDemand(1);
                                else
                                    tariff.setIsActualMaxDemand(0);

                                if (reactiveUnitSwitch.isChecked())
                                    tariff.setIsReactiveUnitConsumed(1);
                                else
                                    tariff.setIsReactiveUnitConsumed(0);

                                if (duration1Switch.isChecked())
                                    tariff.setIsDuration1(1);
                                else
                                    tariff.setIsDuration1(0);

                                if (duration2Switch.isChecked())
                                    tariff.setIsDuration2(1);
                                else
                                    tariff.setIsDuration2(0);

                                if (billingDaysSwitch.isChecked())
                                    tariff.setIsBillingDays(1);
                                else
                                    tariff.setIsBillingDays(0);

                                if (billingDemandSwitch.isChecked())
                                    tariff.setIsBillingDemand(1);
                                else
                                    tariff.setIsBillingDemand(0);

                                if (calculatedOnTypesSwitch.isChecked())
                                    tariff.setIsCalculatedOnType(1);
                                else
                                    tariff.setIsCalculatedOnType(0);

                                if (operation != null && operation.equals("Update"))
                                {
                                    // The form has no id field, so the id of the tariff loaded in
                                    // onCreate is copied onto the new model.
                                    tariff.setTariffId(Design_TariffEditActivity.this.tariff.getTariffId());

                                    if (tariffRepository.updateTariff(tariff))
                                        Toast.makeText(context, tariff.getTariffName() + " Updated", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(context, tariff.getTariffName()+" Not Updated", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    // A false result is reported as the name being present
                                    // already; either way, the editor then closes.
                                    if (tariffRepository.addTariff(tariff))
                                        Toast.makeText(context, tariff.getTariffName() + " Inserted", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(context, tariff.getTariffName() + " Already Inserted", Toast.LENGTH_SHORT).show();
                                }
                                // Runs after both update and insert, whatever their result, but
                                // not after a validation failure, which sets an error or returns
                                // early instead.
                                returnToTariffList();
                            }
                            else
                                fixedChargeDiscountEdit.setError("Enter Fixed Charge Discount Between 0 to 100");
                        } else
                            fixedChargeDiscountEdit.setError(getString(R.string.reg_error_msg));
                    }
                    else
                        fixedChargeDiscountEdit.setError("Enter Fixed Charge Discount");
                }
                else
                    tariffSortNameEdit.setError("Enter Tariff Name");
            }
        });
    }
}
