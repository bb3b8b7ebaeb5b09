/*
 * Lists companies and adds new ones through a dialog with a single name field. onCreate builds the
 * store, binds the toolbar, list and floating button, and fills the list from getCompanies. Each
 * floating-button press inflates a new dialog. Its Save checks that the name is not empty, passes
 * it in a Bundle under CompanyName to insertCompany, and on success rebuilds the list adapter from
 * a fresh query and closes the dialog; a failure leaves the dialog open and shows a toast.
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

import app.adapter.CompanyAdapter;
import app.billing.CompanyStore;

public class Design_CompanyActivity extends AppCompatActivity {
    protected ListView listView;
    protected FloatingActionButton fab;
    protected View dialogView;
    protected LayoutInflater inflater;
    protected Context context;
    protected CompanyStore companyRepository;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_company);

        //Initialize
        context = this;
        companyRepository = new CompanyStore(this);
        inflater = LayoutInflater.from(this);

        //Bind Views
        bindViews();

        //set Company data to list view
        listView.setAdapter(new CompanyAdapter(Design_CompanyActivity.this, companyRepository.getCompanies()));

        //Insert
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView = inflater.inflate(R.layout.dialog_company, null);
                // Kept as a final local that the Save listener captures, so each dialog checks its
                // own field.
                final EditText addEdit = dialogView.findViewById(R.id.dialog_company_ed_add);
                final AlertDialog popUp = new AlertDialog.Builder(context)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton("Save", null)
                        .setNegativeButton("Cancel", null)
                        .create();
                // Forces the soft keyboard to appear as soon as the dialog shows, so the name can
                // be typed straight away.
                popUp.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                popUp.show();
                // getButton only returns the button after show, which is why the listener is
                // attached here.
                popUp.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Only an empty string is rejected, so a name made only of spaces passes
                        // this check.
                        if (addEdit.getText().toString().length() > 0) {
                            // if(EditText length is Greater than 0 then store it in bundle) else{setError on variable EditText};
                            bundle.putString("CompanyName", addEdit.getText().toString());
                        } else {
                            addEdit.setError("Enter Company Name");
                            return;
                        }
                        if (companyRepository.insertCompany(bundle)) {
                            // The list is refreshed before the dialog closes; the toast repeats
                            // the entered name followed by " Inserted".
                            listView.setAdapter(new CompanyAdapter(Design_CompanyActivity.this, companyRepository.getCompanies()));
                            Toast.makeText(Design_CompanyActivity.this, addEdit.getText().toString() + " Inserted", Toast.LENGTH_SHORT).show();
                            popUp.cancel();
                        } else {
                            Toast.makeText(Design_CompanyActivity.this, addEdit.getText().toString() + " Not Inserted", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void bindViews() {
        //Bind toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The list and the floating button must be found here before onCreate sets the adapter and
        // the click listener.
        listView = findViewById(R.id.company_listView);
        fab = findViewById(R.id.fab);
    }
}
