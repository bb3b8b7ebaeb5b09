/*
 * Shows the stored HT tariffs in a list and opens the tariff edit screen in insert mode from the
 * floating button. The tariffs are read from TariffDao once in onCreate and handed to a
 * TariffAdapter. Opening the edit screen closes this one, and the edit screen starts a new list
 * after saving.
 */
package com.altanor.Design.HT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapters.TariffAdapter;
import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import database.TariffDao;
import model.HtTariff;

import java.util.ArrayList;

public class Design_HtTariffActivity extends AppCompatActivity {
    protected TariffDao db;
    protected Toolbar toolbar;
    protected ListView listView;
    protected FloatingActionButton fab;
    protected Context context;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.ht_tariff_listView);
        fab = findViewById(R.id.ht_tariff_fab_insert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_ht_tariff);
        context = this;
        db = new TariffDao(Design_HtTariffActivity.this);
        initViews();
        // This list is read only once, so it goes stale after edits; the edit screen handles this
        // by starting a new instance that reads the data again.
        ArrayList<HtTariff> list = db.getTariffs();
        TariffAdapter tariffAdapter = new TariffAdapter(this, list);
        listView.setAdapter(tariffAdapter);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Design_HtTariffActivityEdit.class);
                Bundle bundle = new Bundle();
                // The edit screen only looks for "Update" under this key, so "Insert" sends it
                // down its insert branch.
                bundle.putString("_HtTariffOperation", "Insert");
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here matters because the edit screen starts a new list on return, and
                // without it the stale list would stay on the back stack under the new one.
                finish();
            }
        });
    }
}
