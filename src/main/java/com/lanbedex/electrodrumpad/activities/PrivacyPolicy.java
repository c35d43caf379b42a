/*
 * Shows the app's privacy policy page from a bundled HTML asset in a WebView.
 */
package com.lanbedex.electrodrumpad.activities;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbedex.electrodrumpad.R;

public class PrivacyPolicy extends AppCompatActivity {
    WebView webview;
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        mContext = PrivacyPolicy.this;
        init();
    }

    private void init() {
        webview = findViewById(R.id.webview);
        webview.loadUrl("file:///android_asset/policy/privacy_policy.html");
    }
}
