/*
 * Inserts a new HT tariff, or updates an existing one, from a name field and an all-day switch.
 * The "_HtTariffOperation" extra sets the mode. With "Update" the screen loads the tariff named by
 * "_TariffName" and remembers it, so that saving writes back to that row's id. Any other value, or
 * none, means insert. Saving needs a name that is not blank. It reports the result in a toast and
 * then always goes back to a newly started tariff list. The launching intent must carry an extras
 * bundle.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import database.TariffDao;
import model.HtTariff;

public class Design_HtTariffActivityEdit extends AppCompatActivity {
    protected TariffDao db;
    protected Context context;
    protected Bundle extras;
    protected HtTariff tariff;
    protected Toolbar toolbar;
    protected Button saveButton;
    protected EditText nameEdit;
    /**
     * Holds the mode read from the intent; it may become null when the extra is absent, which the
     * save handler treats the same as insert.
     */
    protected String operation = "";
    protected SwitchCompat isTotalDaySwitch;

    /**
     * A new list is started, not just this one finished, because the list activity finished itself
     * when opening this screen.
     */
    private void backToList()
    {
        finish();
        startActivity(new Intent(context, Design_HtTariffActivity.class));
    }

    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nameEdit = findViewById(R.id.edit_ht_tariff_ed_tariffName);
        isTotalDaySwitch = findViewById(R.id.edit_ht_tariff_sc_isTotalDay);
        saveButton = findViewById(R.id.edit_ht_tariff_btn_save);
    }

    /**
     * The name must match a stored tariff. The loaded tariff is kept in a field because its id is
     * needed later on save.
     */
    private void loadTariff(String name){
        tariff = db.getTariffByName(name);
        nameEdit.setText(tariff.getTariffName());
        // The all-day flag is stored as an int: 1 turns the switch on and any other value leaves
        // it off.
        isTotalDaySwitch.setChecked(tariff.getIsTotalDay() == 1 ? true : false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_ht_tariff_activity_edit);
        context = this;
        db = new TariffDao(Design_HtTariffActivityEdit.this);
        initViews();
        extras = getIntent().getExtras();
        operation = extras.getString("_HtTariffOperation");
        if (operation != null) {
            if (operation.equals("Update")) {
                setTitle("Edit Tariff");
                loadTariff(extras.getString("_TariffName"));
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSaved = false;
                // Saving builds a new object rather than changing the loaded one, so only the
                // name, the flag and (in update mode) the id are set on it.
                HtTariff htTariff = new HtTariff();
                // The name is trimmed before the check, so "   " has length 0 and gets a field
                // error, and the screen stays open.
                if(nameEdit.getText().toString().trim().length() > 0){
                    htTariff.setTariffName(nameEdit.getText().toString().trim());
                    if(isTotalDaySwitch.isChecked()){
                        htTariff.setIsTotalDay(1);
                    }else{
                        htTariff.setIsTotalDay(0);
                    }

                    if (operation != null && operation.equals("Update")) {
                        // Taking the id from the tariff loaded at open time lets a rename update
                        // the same row instead of looking the tariff up by its new name.
                        htTariff.setTariffId(tariff.getTariffId());
                        isSaved = db.updateTariff(htTariff);
                        Toast.makeText(context,htTariff.getTariffName() + (isSaved ? " Updated" : " Not Updated"),Toast.LENGTH_SHORT).show();
                    }else{
                        isSaved = db.insertTariff(htTariff);
                        // A failed insert is reported with the text "Already Inserted".
                        Toast.makeText(context,htTariff.getTariffName() + (isSaved ? " Inserted" : " Already Inserted"),Toast.LENGTH_SHORT).show();
                    }
                    // The screen returns to the list whether or not the DAO call succeeded; the
                    // toast is the only sign of the outcome.
                    backToList();
                }else{
                    nameEdit.setError("Enter Tariff Name");
                }

            }
        });
    }
}
