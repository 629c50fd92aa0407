/*
 * Shows a bundled HTML page in a WebView and passes device and campaign values from Utility to it
 * as query parameters. A custom WebViewClient saves the "result" query parameter of each URL
 * passed to shouldOverrideUrlLoading. When a page whose URL contains "Thankyou.html" finishes
 * loading while that saved value is SUCCESS (in any case), the activity marks the user premium and
 * stores the URL. It then opens the URL in an external browser and finishes. The back key steps
 * through WebView history before it leaves the activity.
 */
package com.evvavio.biggames;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvavio.biggames.utility.Logcat;
import com.evvavio.biggames.utility.Utility;

public class ActivityHTML extends AppCompatActivity {
    private WebView webview;
    public static final String TAG="ActivityHTML";
    private final int REQUEST_WRITE_EXTERNAL_STORAGE = 9877;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        webview = (WebView) findViewById(R.id.webview);
        // The setWebViewClient call further down replaces this client, so the page is handled by
        // the anonymous client defined there.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webview.loadUrl("file:///android_asset/index.html" + "?serviceid=" + Utility.getServiceID(this) + "&packageName=" + Utility.getPackageName(this) + "&osVersion=" + Utility.getOsVersion() + "&model=" + Utility.getModel() + "&deviceId=" + Utility.getDeviceIdFromDevice(this)
        + "&gpsAdid=" + Utility.getGPSADID(this) + "&IDCampaign=" + Utility.getCampaignId(this) + "&referringLink="+ Utility.getReferringLink(this));
        // This rebuilds the same query string with the same Utility calls, only so it can be
        // logged.
        String url = "file:///android_asset/index.html" + "?serviceid=" + Utility.getServiceID(this) + "&packageName=" + Utility.getPackageName(this) + "&osVersion=" + Utility.getOsVersion() + "&model=" + Utility.getModel() + "&deviceId=" + Utility.getDeviceIdFromDevice(this)
                + "&gpsAdid=" + Utility.getGPSADID(this) + "&IDCampaign=" + Utility.getCampaignId(this) + "&referringLink="+ Utility.getReferringLink(this);
        Logcat.e("ActivityHTML","url: "+url);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            // Holds the "result" parameter of the last URL passed to shouldOverrideUrlLoading. It
            // starts empty. getQueryParameter returns null when the parameter is absent, so a
            // later navigation without it clears an earlier value.
            String result = "" ;
            public void onPageFinished(WebView view, final String url) {
                Logcat.e("ActivityHTML","onPageFinished url: "+url);
                Logcat.e("ActivityHTML", "startCGView onPageFinished result in finished rs->" + result);
                // Both conditions must hold for the same page. For example,
                // ".../Thankyou.html?result=success" first sets result to "success", which matches
                // ignoring case. A Thankyou.html URL reached after a URL with no result parameter
                // finds result null and is skipped.
                if(result!=null && result.equalsIgnoreCase("SUCCESS") && url.contains("Thankyou.html")){
                    Utility.setPremiumUser(ActivityHTML.this,true);
                    Logcat.e("ActivityHTML","startCGView userStatus: premium");

                    // The splash screen reads this stored URL again when it reopens the page for
                    // premium deep-link users.
                    Utility.setThankYouURL(ActivityHTML.this,url);

                    OpenPortalInExternalBrowser(url);
                }
                super.onPageFinished(view, url);

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url)  {
                Logcat.e("ActivityHTML","shouldOverrideUrlLoading url: "+url);
                Uri uri = Uri.parse(url);
                result =  uri.getQueryParameter("result");
                Logcat.e("ActivityHTML", "result res->" + result);
                // The method only observes the URL. Returning the superclass value leaves the
                // loading decision unchanged.
                return super.shouldOverrideUrlLoading(view,url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed. Every other key or action falls through to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the URL to an activity outside the app and then finishes this one, so back does not
     * return to the WebView. NO_HISTORY keeps the opened activity out of the history stack.
     */
    private void OpenPortalInExternalBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Tries the named browser package first. If startActivity throws, for example because
            // that package is not installed, clearing the package lets the system pick any handler
            // for ACTION_VIEW.
            intent.setPackage("com.android.chrome");
            startActivity(intent);
        } catch (Exception ex) {
            intent.setPackage(null);
            startActivity(intent);
        }
        // This runs after either branch succeeds, so the activity closes once the browser has been
        // started.
        finish();
    }
}
