/*
 * Form screen that either adds a user or, when the launching intent's "_UserOperation" extra
 * equals "Update", edits the user passed as JSON in "_ModelData". onCreate creates the data access
 * objects and fills the tariff, phase and BPL spinners, then calls fillForm for an update so the
 * stored values are preselected. Choosing a tariff reloads the application spinner from the
 * database and re-registers its listener, which keeps selectedTariffId and selectedApplicationId
 * in step with the spinners. On save the validated values go into a Bundle for UserDao.addUser or
 * updateUser, and a toast reports the outcome.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import app.billing.ElectricityBillDatabase;
import app.billing.PhaseStore;
import app.billing.TariffDao;
import app.billing.UserDao;
import com.google.gson.Gson;
import model.UserRecord;
import util.NumberUtils;

import java.util.ArrayList;

public class Design_UserEditActivity extends AppCompatActivity {

    protected Context context;
    protected PhaseStore phaseRepo;
    protected UserDao userRepo;
    protected TariffDao tariffRepo;
    protected ElectricityBillDatabase applicationRepo;

    protected Toolbar toolbar;
    protected Spinner tariffSpinner, applicationSpinner, phaseSpinner, bplSpinner;
    /**
     * applicationNames is replaced each time the tariff changes; the application listener indexes
     * into whichever list is current, so it must always match the adapter on applicationSpinner.
     */
    protected ArrayList<String> tariffNames, applicationNames, phaseNames , bplOptions;
    protected Bundle extras;
    /**
     * Overwritten in onCreate by the intent extra, which may be null; every comparison checks for
     * null first, and any value other than "Update" means insert.
     */
    protected String operation = "";
    protected UserRecord userModel;
    protected EditText contractDemandInput;
    protected Button saveButton;
    /**
     * Tariff and application ids are set by the spinner listeners, while the phase id is looked up
     * only when a save passes validation.
     */
    protected int selectedTariffId , selectedApplicationId , selectedPhaseId;


    /**
     * Finishes this screen after starting the list, so this screen does not stay behind the list.
     */
    private void openUserList() {
        Intent i = new Intent(context, Design_UserActivity.class);
        startActivity(i);
        finish();
    }


    /**
     * Must run after setContentView; making the toolbar the action bar is what lets setTitle in
     * onCreate show "Edit User" there.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffSpinner = findViewById(R.id.edit_user_sp_tariffSortName);
        applicationSpinner = findViewById(R.id.edit_user_sp_application);
        phaseSpinner = findViewById(R.id.edit_user_sp_phase);
        bplSpinner = findViewById(R.id.edit_user_sp_isBpl);
        contractDemandInput = findViewById(R.id.edit_user_ed_cd);

        saveButton = findViewById(R.id.dialog_user_btn_save);
    }

    /**
     * Requires extras and the already loaded tariffNames and phaseNames; each spinner is matched
     * by exact string equality, and a name that is not found leaves that spinner at its current
     * position.
     */
    private void fillForm() {
        Gson converter = new Gson();
        userModel = converter.fromJson(extras.getString("_ModelData"), UserRecord.class);
        for (int i = 0; i < tariffNames.size(); i++) {
            if (tariffNames.get(i).equals(userModel.getTariffName())) {
                tariffSpinner.setSelection(i);
                break;
            }
        }
        // Loads the applications of the user's own tariff so the stored application can be
        // selected now; the tariff listener later rebuilds this adapter and reselects the same
        // application.
        applicationNames = applicationRepo.getApplicationNamesByTariff(userModel.getTariffId());
        ArrayAdapter<String> applicationDataAdapter = new ArrayAdapter<String>(context, R.layout.list_spinner_config, applicationNames);
        applicationSpinner.setAdapter(applicationDataAdapter);
        for (int i = 0; i < applicationNames.size(); i++) {
            if (applicationNames.get(i).equals(userModel.getApplicationName())) {
                applicationSpinner.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < phaseNames.size(); i++) {
            if (phaseNames.get(i).equals(userModel.getPhaseName())) {
                phaseSpinner.setSelection(i);
                break;
            }
        }
        // Option 0 is "No", option 1 is "Yes"
        if(userModel.getIsBPL() == 0){
            bplSpinner.setSelection(0);
        }else{
            bplSpinner.setSelection(1);
        }

        contractDemandInput.setText(String.valueOf(userModel.getContractDemand()));
        // Puts the cursor after the last character so the user can edit the value from its end.
        contractDemandInput.setSelection(contractDemandInput.getText().toString().length());

    }

    /**
     * The superclass call finishes this activity, then openUserList opens the user list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openUserList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_user_edit);
        context = this;

        // Each store is constructed with this activity as its Context.
        phaseRepo = new PhaseStore(this);
        userRepo = new UserDao(this);
        tariffRepo = new TariffDao(this);
        applicationRepo = new ElectricityBillDatabase(this);
        bplOptions = new ArrayList<String>();
        bindViews();

        // The adapter is set before the listener, so the listener's first call already sees a
        // filled tariffNames list.
        tariffNames = tariffRepo.getTariffNames();
        ArrayAdapter<String> tariffDataAdapter = new ArrayAdapter<String>(context, R.layout.list_spinner_config, tariffNames);
        tariffSpinner.setAdapter(tariffDataAdapter);
        tariffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Maps the selected name to its id and reloads that tariff's applications; setting
                // a new adapter makes the application spinner select a fresh item, which fires its
                // listener again.
                selectedTariffId = tariffRepo.getTariffId(tariffNames.get(position));
                applicationNames = applicationRepo.getApplicationNamesByTariff(selectedTariffId);
                ArrayAdapter<String> applicationDataAdapter = new ArrayAdapter<String>(context,R.layout.list_spinner_config, applicationNames);
                applicationSpinner.setAdapter(applicationDataAdapter);
                if (userModel != null && selectedTariffId == userModel.getTariffId()) {
                    // On edit, the user's own tariff keeps showing the user's own application.
                    applicationSpinner.setSelection(Math.max(0, applicationNames.indexOf(userModel.getApplicationName())));
                }
                // Registered again on every tariff change so the lookup uses the tariff id and
                // application list current at that moment.
                applicationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // The application id is looked up by both its name and the selected tariff
                        // id.
                        selectedApplicationId = applicationRepo.getApplicationId(applicationNames.get(position),selectedTariffId);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        phaseNames = phaseRepo.getPhaseNames();
        ArrayAdapter<String> phaseDataAdapter = new ArrayAdapter<String>(context, R.layout.list_spinner_config, phaseNames);
        phaseSpinner.setAdapter(phaseDataAdapter);

        // The order matters: fillForm selects index 0 or 1 from the stored flag, and save compares
        // the selected text with "Yes".
        bplOptions.add("No");
        bplOptions.add("Yes");
        ArrayAdapter<String> bplAdapter = new ArrayAdapter<String>(this,R.layout.list_spinner_config,bplOptions);
        bplSpinner.setAdapter(bplAdapter);

        // Assumes the launching intent carries extras; without "_UserOperation" the screen stays
        // in insert mode and the title is unchanged.
        extras = getIntent().getExtras();
        operation = extras.getString("_UserOperation");
        if (operation != null && operation.equals("Update")) {
            setTitle("Edit User");
            fillForm();
        }

        // The contract demand must be non-blank, pass NumberUtils.isNumeric and lie above 0 and at
        // most 120. For example, 0 and 120.5 are rejected and 120 is accepted. Each failure sets an
        // error on the field and saves nothing.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The text comparison ignores case, and any selection other than "Yes" is stored
                // as 0.
                if (bplSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                    bundle.putInt("IsBPL", 1);
                } else {
                    bundle.putInt("IsBPL", 0);
                }
                if (contractDemandInput.getText().toString().trim().length() > 0) {
                    if (NumberUtils.isNumeric(contractDemandInput.getText().toString())) {
                        // Both bounds are checked on the same parsed value, so 0.5 passes and -3
                        // fails.
                        if ((Double.parseDouble(contractDemandInput.getText().toString()) > 0) && (Double.parseDouble(contractDemandInput.getText().toString()) <= 120)) {
                            bundle.putDouble("ContractDemand", Double.parseDouble(contractDemandInput.getText().toString()));
                            selectedPhaseId = phaseRepo.getPhaseId(phaseSpinner.getSelectedItem().toString());
                            bundle.putInt("PhaseID", selectedPhaseId);
                            bundle.putInt("ApplicationID", selectedApplicationId);
                            bundle.putInt("TariffID", selectedTariffId);
                            boolean saved;
                            // An update also carries the user id from userModel, which fillForm
                            // set from the intent JSON.
                            if (operation != null && operation.equals("Update")) {
                                bundle.putInt("UserID", userModel.getUserId());
                                if (userRepo.updateUser(bundle)) {
                                    saved = true;
                                } else {
                                    saved = false;
                                }
                            } else {
                                if (userRepo.addUser(bundle)) {
                                    saved = true;
                                } else {
                                    saved = false;
                                }
                            }
                            // The message depends on both the operation and the result; a failed
                            // insert is reported as a user who already exists.
                            String resultMsg;
                            if (saved) {
                                if (operation != null && operation.equals("Update")) {
                                    resultMsg = "User Updated";
                                } else {
                                    resultMsg = "User Inserted";
                                }
                            } else {
                                if (operation != null && operation.equals("Update")) {
                                    resultMsg = "User Not Updated";
                                } else {
                                    resultMsg = "User Alrady Exist";
                                }
                            }
                            // Only a toast is shown; the screen stays open after both successful
                            // and failed saves.
                            Toast.makeText(context,resultMsg,Toast.LENGTH_SHORT).show();
                        }else{
                            contractDemandInput.setError("Enter Contract Demand Between 0 to 120");
                        }
                    }else{
                        contractDemandInput.setError(getString(R.string.reg_error_msg));
                    }
                }else{
                    contractDemandInput.setError("Enter Contract Demand");
                }
            }
        });
    }
}
