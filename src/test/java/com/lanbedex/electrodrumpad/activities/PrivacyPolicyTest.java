/*
 * Checks that the PrivacyPolicy screen loads its page from the bundled assets into its WebView,
 * and that this asset exists and reads like markup.
 */
package com.lanbedex.electrodrumpad.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanbedex.electrodrumpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void showsThePolicyFromTheAssets() throws Exception {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView webView = policy.findViewById(R.id.webview);
        // The shadow records the URL passed to loadUrl without rendering the page.
        assertEquals("file:///android_asset/policy/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = policy.getAssets().open("policy/privacy_policy.html")) {
            // A first byte of '<' shows the asset is present and is not empty.
            assertEquals('<', in.read());
        }
    }
}
