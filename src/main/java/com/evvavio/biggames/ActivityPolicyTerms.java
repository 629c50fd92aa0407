/*
 * Loads the URL from the "link" extra into a WebView. The back key steps back through the
 * WebView's history before it leaves the screen.
 */
package com.evvavio.biggames;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// shows the terms of use or the privacy policy page named by the "link" extra...
public class ActivityPolicyTerms extends AppCompatActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        webview = (WebView) findViewById(R.id.webview);
        // With a plain WebViewClient set, links the user follows load inside this WebView instead
        // of being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity only when the WebView has no earlier page. Otherwise the key is
        // used up by going back one page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
