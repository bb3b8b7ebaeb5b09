/*
 * Shows safety tips: onCreate sets the layout, then loadTipsPage reads the sefty.htm asset line by
 * line into one string and shows it in a WebView with JavaScript enabled.
 */
package com.altanor.Design.Main;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altanor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Design_SafetyTipsActivity extends AppCompatActivity {
    protected WebView webView;
    protected Toolbar toolbar;

    /**
     * Must run after setContentView because it looks up the WebView and toolbar in that layout.
     */
    private void loadTipsPage() {
        webView = findViewById(R.id.wvSafetyTips);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        webView.getSettings().setJavaScriptEnabled(true);
        InputStream is;
        try {
            is = getAssets().open("sefty.htm");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so a newline is added back after each line.
                stringBuilder.append(line).append("\n");
            }
            reader.close();
            // A null base URL loads the text as an inline page; if the asset cannot be read, the
            // error is only logged and the WebView stays blank.
            webView.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_design_safety_tips);
        loadTipsPage();

    }
}
