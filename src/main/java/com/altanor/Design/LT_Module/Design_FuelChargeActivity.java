/*
 * Lists fuel charges and lets the user add a charge for one tariff or set a single rate for every
 * tariff, each through a modal dialog. onCreate creates the stores, fills the list from
 * FuelChargeStore and wires the floating button to the per-tariff dialog; the options menu item
 * opens the update-for-all dialog. Both dialogs inflate a fresh view, then call bindDialogViews so
 * that the shared dialogView and input fields point at the dialog currently open. After a
 * successful save the list gets a new adapter built from a fresh query, and the dialog closes.
 */
package com.altanor.Design.LT_Module;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapter.FuelChargeAdapter;
import app.billing.FuelChargeStore;
import app.billing.TariffDao;
import model.FuelCharge;
import util.NumberUtils;

public class Design_FuelChargeActivity extends AppCompatActivity {

    protected Context context;
    protected Toolbar toolbar;
    protected FloatingActionButton fab;
    protected ListView listView;

    protected EditText rateInput;
    protected Spinner tariffSpinner;
    protected FuelChargeStore fuelChargeStore;
    protected TariffDao tariffStore;
    protected LayoutInflater inflater;
    protected View dialogView;
    protected ArrayList<FuelCharge> fuelCharges;

    /**
     * Overwrites the shared fields with views found in the given inflated dialog. It must run
     * after every inflate, because the click handlers read these fields and would otherwise see
     * the previous dialog's inputs.
     */
    private void bindDialogViews(View dialogView) {
        tariffSpinner = dialogView.findViewById(R.id.dialog_fuel_charge_sp_tariffName);
        rateInput = dialogView.findViewById(R.id.dialog_fuel_charge_ed_ratePerUnit);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.fuel_charge_listView);
        fab = findViewById(R.id.fuel_charge_fab);
    }

    /**
     * Asks for one rate and applies it to all tariffs through updateAllRatePerUnit, sending it in
     * a Bundle under "RatePerUnit".
     */
    private void showUpdateAllTariffDialog() {
        dialogView = inflater.inflate(R.layout.dialog_fuel_charge_for_all_tariff, null);
        bindDialogViews(dialogView);

        // The positive button gets a null listener here, so the real handler can be attached after
        // show(). That handler closes the dialog itself, and only after the input is valid. With
        // setCancelable(false), a tap outside or the back key does not dismiss the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null).create();
        // Shows the soft keyboard as soon as the dialog appears, so the rate can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // show() must come before getButton, because the AlertDialog creates its buttons only when
        // it is shown.
        dialog.show();
        // Replace the default handler so the dialog stays open while the input is invalid
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Validation order: an empty or blank rate gets "Enter Rate paisa/unit", and text
                // that fails NumberUtils.isNumeric gets reg_error_msg. In both cases nothing is
                // saved and the dialog stays open.
                if (rateInput.getText().toString().trim().length() > 0) {
                    if (NumberUtils.isNumeric(rateInput.getText().toString().trim())) {
                        // The untrimmed text is parsed here, which gives the same value, because
                        // Double.parseDouble ignores leading and trailing whitespace. For example,
                        // " 2.5" yields 2.5.
                        bundle.putDouble("RatePerUnit", Double.parseDouble(rateInput.getText().toString()));
                        // If the store reports failure, a toast is shown and the dialog stays open
                        // so the user can retry.
                        if (fuelChargeStore.updateAllRatePerUnit(bundle)) {
                            Toast.makeText(context, "Fuel Charge Updated For All The Tariff", Toast.LENGTH_SHORT).show();
                            // Rebuilds the adapter from a new getFuelCharges query so the list
                            // shows the updated rates.
                            listView.setAdapter(new FuelChargeAdapter(context, fuelChargeStore.getFuelCharges()));
                            dialog.cancel();
                        } else {
                            Toast.makeText(context, "Fuel Charge Not Updated For All The Tariff", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        rateInput.setError(getString(R.string.reg_error_msg));
                    }
                } else {
                    rateInput.setError("Enter Rate paisa/unit");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_fuel_charge);
        // The activity itself serves as the Context for dialogs, toasts and adapters.
        context = Design_FuelChargeActivity.this;
        fuelChargeStore = new FuelChargeStore(Design_FuelChargeActivity.this);
        tariffStore = new TariffDao(Design_FuelChargeActivity.this);
        inflater = LayoutInflater.from(Design_FuelChargeActivity.this);
        initViews();
        fuelCharges = fuelChargeStore.getFuelCharges();
        // The list is filled once here; the dialogs refresh it later by setting a new adapter.
        listView.setAdapter(new FuelChargeAdapter(context, fuelCharges));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap inflates a new dialog view and rebinds the shared fields to it. The
                // spinner is then filled with the current tariff names from TariffDao.
                dialogView = inflater.inflate(R.layout.dialog_fuel_charge, null);
                bindDialogViews(dialogView);
                tariffSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.list_spinner_config, tariffStore.getTariffNames()));

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton("Save", null)
                        .setNegativeButton("Cancel", null).create();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.show();
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // When there are no tariffs, the spinner has no selected item and
                        // getSelectedItem returns null. The handler stops here, before looking up
                        // an id.
                        if (tariffSpinner.getSelectedItem() == null) {
                            Toast.makeText(context, "Add A Tariff First", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Maps the displayed tariff name back to its id with getTariffId, and
                        // sends it as "TariffID".
                        bundle.putInt("TariffID", tariffStore.getTariffId(tariffSpinner.getSelectedItem().toString()));
                        if (rateInput.getText().toString().trim().length() > 0) {
                            if (NumberUtils.isNumeric(rateInput.getText().toString().trim())) {
                                bundle.putDouble("RatePerUnit", Double.parseDouble(rateInput.getText().toString()));
                                // On success the list is refreshed and the dialog closes. On
                                // failure only a toast is shown, and the dialog stays open.
                                if (fuelChargeStore.insertFuelCharge(bundle)) {
                                    Toast.makeText(context, "Fuel Charge Inserted", Toast.LENGTH_SHORT).show();
                                    listView.setAdapter(new FuelChargeAdapter(context, fuelChargeStore.getFuelCharges()));
                                    dialog.cancel();
                                } else {
                                    Toast.makeText(context, "Fuel Charge Not Inserted", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                rateInput.setError(getString(R.string.reg_error_msg));
                            }
                        } else {
                            rateInput.setError("Enter Rate paisa/unit");
                        }

                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fuel_charge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this menu item opens a dialog. The superclass is still called for every item, and
        // its result is returned.
        if (item.getItemId() == R.id.menu_update_all_tariff_fuel_charge) {
            showUpdateAllTariffDialog();
        }
        return super.onOptionsItemSelected(item);
    }
}
