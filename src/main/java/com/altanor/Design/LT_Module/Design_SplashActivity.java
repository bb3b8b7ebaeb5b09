/*
 * Shows the splash layout for three seconds, then opens the dashboard and finishes itself so that
 * back from the dashboard does not return here.
 */
package com.altanor.Design.LT_Module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.altanor.Design.Main.Design_DashBoardActivity;
import com.altanor.R;

public class Design_SplashActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_splash);
        context=this;

        // The delay is in milliseconds, and a Handler made with no arguments posts to the creating
        // thread's looper, here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(context,Design_DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        },3000);
    }
}
