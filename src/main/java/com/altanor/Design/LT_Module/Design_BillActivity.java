/*
 * Shows every bill from BillRepository in a list through BillAdapter. The bills are loaded once,
 * when the screen is created.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.BillAdapter;
import app.billing.BillRepository;
import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class Design_BillActivity extends AppCompatActivity {
    protected BillRepository billDao;
    protected Toolbar toolbar;
    protected Context context;
    protected ListView listView;
    protected FloatingActionButton fab;

    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.bill_listView);
        fab = findViewById(R.id.bill_fab_insert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_bill);
        context = this;
        billDao = new BillRepository(this);
        initViews();
        // The bills are read only here, so the list shows the data as it was when the screen was
        // created until the activity is created again.
        listView.setAdapter(new BillAdapter(context,billDao.getAllBills()));
    }
}
