/*
 * Shows a developer credit under a toolbar that serves as the action bar; it reads no intent
 * extras and keeps no state of its own.
 */
package com.altanor.Design.Main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altanor.R;

/**
 * Developer info, opened from the dashboard's options menu.
 */
public class Design_DeveloperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_developer);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.developer_tv_name)).setText("Developed by Example Studio");
    }
}
