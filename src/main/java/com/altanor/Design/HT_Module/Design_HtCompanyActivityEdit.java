/*
 * Inserts a company name, or renames one when "_HtCompanyOperation" is "Update" and "_CompanyName"
 * holds the current name. In update mode the company id is looked up from that name when the form
 * opens. The save handler puts the trimmed name, plus that id on update, into a Bundle for
 * CompanyDao. After any save attempt with a non-empty name, it refreshes the list through the list
 * screen's static view and finishes.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import app.adapters.CompanyAdapter;
import database.CompanyDao;

public class Design_HtCompanyActivityEdit extends AppCompatActivity {

	protected Context context;
	protected CompanyDao database;

	/**
	 * A null or unrecognised value is treated as an insert.
	 */
	protected String operation = "";
	/**
	 * Stays 0 in insert mode and is sent only on update.
	 */
	protected int companyId = 0;
	protected Bundle extras;

	protected Toolbar toolbar;
	protected EditText nameEditText;
	protected Button saveButton;

	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		nameEditText = findViewById(R.id.ht_company_ed_edit);

		saveButton = findViewById(R.id.ht_comapany_btn_save);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_ht_company_edit);

		context = Design_HtCompanyActivityEdit.this;
		database = new CompanyDao(context);

		bindViews();

		extras = getIntent().getExtras();
		operation = extras.getString("_HtCompanyOperation");

		if (operation != null && operation.equals("Update")) {
			setTitle("Edit Company");
			// The id is resolved from the name passed in, so the update targets the row that had
			// that name when the form opened.
			companyId = database.getCompanyId(extras.getString("_CompanyName"));
			nameEditText.setText(extras.getString("_CompanyName"));
			// Puts the cursor after the last character of the prefilled name.
			nameEditText.setSelection(nameEditText.getText().toString().length());
		}

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();

				// A name of only spaces counts as empty: "   " trims to length 0 and gets the
				// error.
				if (nameEditText.getText().toString().trim().length() > 0) {
					bundle.putString("htCompanyName", nameEditText.getText().toString().trim());

					if (operation != null && operation.equals("Update")) {
						bundle.putInt("htCompanyID", companyId);

						if (database.updateCompany(bundle)) {
							Toast.makeText(context, "Company Name Updated", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "Company Name Not Updated", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (database.insertCompany(bundle)) {
							Toast.makeText(context, "Company Inserted", Toast.LENGTH_SHORT).show();
						} else {
							// Any false from insertCompany is shown with the already-inserted
							// message.
							Toast.makeText(context, "Company Name Already Inserted", Toast.LENGTH_SHORT).show();
						}
					}

					// Refreshes the list screen whether the save succeeded or failed. A destroyed list
					// screen has no view here; it reads the companies again when it is created.
					if (Design_HtCompanyActivity.companyListView != null) {
						Design_HtCompanyActivity.companyListView.setAdapter(new CompanyAdapter(Design_HtCompanyActivity.companyListView.getContext(), database.getCompanies()));
					}
					// The form closes after a failed save as well as a successful one, and the
					// typed name is not kept.
					finish();
				} else {
					nameEditText.setError("Enter Company Name");
				}
			}
		});
	}

}
