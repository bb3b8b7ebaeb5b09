/*
 * Lists the companies and opens the company edit form in insert mode from a floating button. The
 * list view is kept in a static field that the edit form reads to reset the adapter after a save.
 * This screen is not finished when the form opens, so that view is still attached. onDestroy
 * clears the field only while it still belongs to this instance.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.CompanyAdapter;
import database.CompanyDao;

public class Design_HtCompanyActivity extends AppCompatActivity {

	protected Context context;
	protected CompanyDao database;
	
	protected Toolbar toolbar;
	// Static so the edit screen can refresh the list after saving
	protected static ListView companyListView;
	protected FloatingActionButton insertButton;

	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		// Each new list screen overwrites the static field with its own view. That is why
		// onDestroy compares contexts before clearing it.
		companyListView = findViewById(R.id.ht_company_listView);
		
		insertButton = findViewById(R.id.ht_company_fab_insert);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_ht_company);

		context = Design_HtCompanyActivity.this;
		database = new CompanyDao(context);

		bindViews();
		
		// The companies are loaded once here. Later changes reach the list only through the edit
		// form replacing this adapter.
		companyListView.setAdapter(new CompanyAdapter(Design_HtCompanyActivity.this, database.getCompanies()));
		
		insertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Design_HtCompanyActivityEdit.class);
				Bundle extras = new Bundle();
				extras.putString("_HtCompanyOperation", "Insert");
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static view, unless a newer list screen holds it, so this screen is not kept alive.
		if (companyListView != null && companyListView.getContext() == this) {
			companyListView = null;
		}
	}
}
