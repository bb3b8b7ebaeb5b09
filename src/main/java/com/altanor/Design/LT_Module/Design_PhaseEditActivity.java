/*
 * A form that inserts or updates a phase with a name, an integer value and contract demand minimum
 * and maximum. In "Update" mode it decodes the phase from the "_ModelData" JSON extra and prefills
 * the inputs. Save checks the fields in order (name, value, min, max). The first failing field
 * shows an error and nothing is stored; otherwise the Bundle goes to updatePhase or insertPhase. A
 * successful save starts a new phase list and closes this screen.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import app.billing.PhaseStore;
import com.google.gson.Gson;
import model.Phase;
import util.NumberUtils;

public class Design_PhaseEditActivity extends AppCompatActivity {
    /**
     * Mode from the intent. Null, or anything but "Update", leads to insert.
     */
    protected String operation = "";
    protected Context context;

    protected Toolbar toolbar;
    protected EditText nameInput, valueInput, minInput, maxInput;
    protected Button saveButton;
    protected PhaseStore phaseStore;
    protected Bundle extras;
    /**
     * Set only in update mode. Its id is added to the Bundle when saving.
     */
    protected Phase phase;

    /**
     * Opens a new phase list, which reloads its data, and closes this form.
     */
    private void returnToList() {
        startActivity(new Intent(context, Design_PhaseActivity.class));
        finish();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nameInput = findViewById(R.id.edit_phase_ed_name);
        valueInput = findViewById(R.id.edit_phase_ed_value);
        minInput = findViewById(R.id.edit_phase_ed_min);
        maxInput = findViewById(R.id.edit_phase_ed_max);
        saveButton = findViewById(R.id.edit_phase_btn_save);
    }

    private void loadPhase() {
        // Decodes the phase passed by the caller as JSON, then copies its fields into the inputs.
        // The cursor is placed at the end of the name.
        phase = new Gson().fromJson(extras.getString("_ModelData"), Phase.class);

        maxInput.setText(String.valueOf(phase.getContractDemandMax()));
        minInput.setText(String.valueOf(phase.getContractDemandMin()));
        valueInput.setText(String.valueOf(phase.getPhaseValue()));
        nameInput.setText(phase.getPhaseName());
        nameInput.setSelection(nameInput.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_phase_edit);
        context = Design_PhaseEditActivity.this;
        phaseStore = new PhaseStore(Design_PhaseEditActivity.this);
        initViews();
        extras = getIntent().getExtras();
        // Requires extras on the launching intent; the list screen passes "_PhaseOperation".
        operation = extras.getString("_PhaseOperation");
        if (operation != null && operation.equals("Update")) {
            setTitle("Edit Phase");
            loadPhase();
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The name is stored trimmed, and a blank name is rejected.
                if (nameInput.getText().toString().trim().length() > 0) {
                    bundle.putString("PhaseName", nameInput.getText().toString().trim());
                    if (valueInput.getText().toString().trim().length() > 0) {
                        // Accepts only one or more ASCII digits, so "3" passes while "-3", "3.5"
                        // and "3 a" get reg_error_msg.
                        if (valueInput.getText().toString().trim().matches("\\d+")) {
                            // The value is parsed and sent as an integer, as PhaseStore reads it.
                            bundle.putInt("PhaseValue", Integer.parseInt(valueInput.getText().toString().trim()));
                            if (minInput.getText().toString().trim().length() > 0) {
                                if (NumberUtils.isNumeric(minInput.getText().toString().trim())) {
                                    // The minimum must lie in (0, 120]: 0 is rejected, while 0.5
                                    // and 120 are accepted. Text that isNumeric rejects never
                                    // reaches the parse here.
                                    if (Double.parseDouble(minInput.getText().toString().trim()) > 0 && Double.parseDouble(minInput.getText().toString().trim()) <= 120) {
                                        bundle.putDouble("ContractDemandMin", Double.parseDouble(minInput.getText().toString().trim()));
                                        if (maxInput.getText().toString().trim().length() > 0) {
                                            if (NumberUtils.isNumeric(maxInput.getText().toString().trim())) {
                                                // The maximum uses the same (0, 120] range as the
                                                // minimum. For example, 120.5 is rejected with
                                                // "Enter Max Value Between 0 to 120".
                                                if (Double.parseDouble(maxInput.getText().toString().trim()) > 0 && Double.parseDouble(maxInput.getText().toString().trim()) <= 120) {
                                                    bundle.putDouble("ContractDemandMax", Double.parseDouble(maxInput.getText().toString().trim()));
                                                    // Update mode adds "PhaseID" from the decoded phase.
                                                    // Insert sends the Bundle without an id.
                                                    if (operation != null && operation.equals("Update")) {
                                                        bundle.putInt("PhaseID", phase.getPhaseId());
                                                        if (phaseStore.updatePhase(bundle)) {
                                                            Toast.makeText(context, "Phase Updated", Toast.LENGTH_SHORT).show();
                                                            returnToList();
                                                        } else {
                                                            Toast.makeText(context, "Phase Not Updated", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        // On failure the form stays open with a toast, so
                                                        // the user can correct the input and save again.
                                                        if (phaseStore.insertPhase(bundle)) {
                                                            Toast.makeText(context, "Phase Inserted", Toast.LENGTH_SHORT).show();
                                                            returnToList();
                                                        } else {
                                                            Toast.makeText(context, "Phase Not Inserted", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else
                                                    maxInput.setError("Enter Max Value Between 0 to 120");
                                            } else {
                                                maxInput.setError(getString(R.string.reg_error_msg));
                                            }
                                        } else {
                                            maxInput.setError("Enter Max Value");
                                        }
                                    } else
                                        minInput.setError("Enter Min Value Between 0 to 120");
                                } else {
                                    minInput.setError(getString(R.string.reg_error_msg));
                                }
                            } else {
                                minInput.setError("Enter Min Value");
                            }
                        } else {
                            valueInput.setError(getString(R.string.reg_error_msg));
                        }
                    } else {
                        valueInput.setError("Enter Phase Value");
                    }
                } else {
                    nameInput.setError("Enter Phase Name");
                }
            }
        });
    }
}
