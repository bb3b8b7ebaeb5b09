/*
 * Lists phases from PhaseStore when the activity is created. The floating button opens the phase
 * edit screen in insert mode and finishes this activity; the edit screen restarts this list
 * afterwards, so the list is loaded fresh on return.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.PhaseAdapter;
import app.billing.PhaseStore;

public class Design_PhaseActivity extends AppCompatActivity {
    protected Context context;
    protected FloatingActionButton fab;
    protected Toolbar toolbar;
    protected ListView listView;
    protected LayoutInflater inflater;
    protected PhaseStore phaseStore;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.phase_listView);
        fab = findViewById(R.id.phase_fab_insert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_phase);
        context = Design_PhaseActivity.this;
        inflater = LayoutInflater.from(context);
        phaseStore = new PhaseStore(Design_PhaseActivity.this);
        initViews();
        // The adapter is built once per creation, from the phases stored at that moment.
        listView.setAdapter(new PhaseAdapter(Design_PhaseActivity.this, phaseStore.getPhases()));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, Design_PhaseEditActivity.class);
                Bundle mBundle = new Bundle();
                // The edit screen treats any value other than "Update" as insert.
                mBundle.putString("_PhaseOperation", "Insert");
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                // Finishing here means returning goes through a new instance of this activity,
                // started by the edit screen.
                finish();
            }
        });
    }
}
