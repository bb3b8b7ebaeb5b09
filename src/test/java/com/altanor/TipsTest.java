/*
 * Checks that each tips screen loads its HTML asset into its WebView. showsAsset starts the
 * screen, takes the last loadDataWithBaseURL call recorded by the WebView's shadow, and compares
 * that call's data and MIME type with the asset file read as UTF-8.
 */
package com.altanor;

import static com.altanor.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.altanor.Design.Main.Design_EnergySavingTipsActivity;
import com.altanor.Design.Main.Design_SafetyTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private static void showsAsset(Class<? extends Activity> screen, int webViewId, String asset) throws IOException {
        Activity tips = start(screen);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) tips.findViewById(webViewId)).getLastLoadDataWithBaseURL();
        try (InputStream page = tips.getAssets().open(asset)) {
            // Both sides are trimmed, so only leading or trailing whitespace may differ between
            // them.
            assertEquals(new String(page.readAllBytes(), StandardCharsets.UTF_8).trim(), loaded.data.trim());
        }
        assertEquals("text/html", loaded.mimeType);
    }

    @Test
    public void tipsScreensShowTheirAssetPages() throws IOException {
        showsAsset(Design_SafetyTipsActivity.class, R.id.wvSafetyTips, "sefty.htm");
        showsAsset(Design_EnergySavingTipsActivity.class, R.id.wvEnergySavingTips, "Saving.htm");
    }
}
