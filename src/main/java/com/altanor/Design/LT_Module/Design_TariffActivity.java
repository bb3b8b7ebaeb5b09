/*
 * Lists every stored tariff through TariffAdapter and offers a button that opens the tariff editor
 * in insert mode. The list is filled once, in onCreate, from TariffDao, so it shows the data as of
 * creation.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.TariffAdapter;
import app.billing.TariffDao;

public class Design_TariffActivity extends AppCompatActivity
{
    protected Context context;
    protected Toolbar toolbar;
    protected FloatingActionButton insertButton;
    protected ListView tariffListView;
    protected TariffDao tariffRepository;

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tariffListView = findViewById(R.id.tariff_listView);
        insertButton = findViewById(R.id.tariff_fab_insert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_tariff);
        context = this;

        tariffRepository = new TariffDao(this);

        initViews();
        tariffListView.setAdapter(new TariffAdapter(this, tariffRepository.getTariffs()));

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Any value but "Update" under _TariffOperation leaves the editor's form empty.
                // This activity finishes here, and the editor starts a fresh instance when it
                // returns, so the list is reloaded with the new entry.
                Intent intent = new Intent(context, Design_TariffEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_TariffOperation", "Insert");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }
}
