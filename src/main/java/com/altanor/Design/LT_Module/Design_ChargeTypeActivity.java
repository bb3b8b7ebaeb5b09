/*
 * Lists the stored charge types and lets the user add one through a dialog opened from the
 * floating button. onCreate binds the layout views, builds the repository and fills the list from
 * getAllChargeTypes. Each Save press checks the two dialog fields, packs them into a Bundle for
 * insertChargeType, and on success rebuilds the list adapter from a fresh query before closing the
 * dialog. The dialog's EditText fields live in shared fields, which are rebound each time the
 * button opens a new dialog.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.ChargeTypeAdapter;
import app.billing.ChargeTypeRepository;

public class Design_ChargeTypeActivity extends AppCompatActivity {
    protected ChargeTypeRepository chargeTypeRepository;
    protected EditText codeEdit;
    protected EditText nameEdit;
    protected Context context;
    protected Toolbar toolbar;
    protected FloatingActionButton fab;
    protected ListView listView;
    /**
     * Holds the most recently inflated dialog layout; it is replaced on every floating-button
     * press.
     */
    protected View dialogView;
    protected LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_charge_type);
        // bindViews has to run before the adapter and click listener are set, because listView and
        // fab stay null until it finds them.
        bindViews();
        // assign values
        context = this;
        // initialize objects
        inflater = LayoutInflater.from(this);
        chargeTypeRepository = new ChargeTypeRepository(this);
        listView.setAdapter(new ChargeTypeAdapter(Design_ChargeTypeActivity.this
                , chargeTypeRepository.getAllChargeTypes()));
        // insert operation
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh layout is inflated on each press, so every dialog starts with empty
                // fields, and bindDialogViews then points nameEdit and codeEdit at this new
                // layout.
                dialogView = inflater.inflate(R.layout.dialog_charge_type, null);
                bindDialogViews(dialogView);
                final AlertDialog popUp = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .create();
                popUp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                popUp.show();
                // getButton only returns the button once show has built the dialog, which is why
                // the listener is attached after show.
                popUp.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The name is checked before the code, so when both are empty only the
                        // name field shows an error, and nothing is saved until both are filled.
                        if (nameEdit.getText().toString().length() > 0){
                            bundle.putString("ChargeTypeName"
                                , nameEdit.getText().toString());
                        } else {
                            nameEdit.setError("Enter Charge Type Name");
                            return;
                        }
                        if (codeEdit.getText().toString().length() > 0) {
                            bundle.putString("ChargeTypeSystemCode"
                                    , codeEdit.getText().toString());
                        } else {
                            codeEdit.setError("Enter System Code");
                            return;
                        }
                        // A false result keeps the dialog open with its entries, so the user can
                        // retry.
                        if(chargeTypeRepository.insertChargeType(bundle)) {
                            Toast.makeText(
                                    context
                                    , "Charge Type Inserted"
                                    , Toast.LENGTH_SHORT
                            ).show();
                            // A new adapter over a fresh query makes the inserted row appear, and
                            // the dialog closes only after that.
                            listView.setAdapter(new ChargeTypeAdapter(Design_ChargeTypeActivity.this
                                    , chargeTypeRepository.getAllChargeTypes()));
                            popUp.cancel();
                        } else {
                            Toast.makeText(
                                            context
                                            , "Charge Type Not Inserted"
                                            , Toast.LENGTH_SHORT
                                    )
                                    .show();
                        }
                    }
                });
            }
        });
    }
    /**
     * Besides finding the list and button, this makes the toolbar the action bar; the inner braces
     * only scope those two toolbar steps.
     */
    private void bindViews() {
        {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        listView =  findViewById(R.id.charge_type_listView);
        fab = findViewById(R.id.charge_type_fab_insert);
    }
    // bind dialog inner view
    private void bindDialogViews(View view) {
        nameEdit = view.findViewById(R.id.dialog_charge_type_ed_name);
        codeEdit = view.findViewById(R.id.dialog_charge_type_ed_code);
    }

}
