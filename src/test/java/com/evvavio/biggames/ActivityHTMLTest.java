/*
 * Robolectric tests of the subscription page, the terms and privacy pages, and Utility's device
 * values. Pages are reached either by launching the app through StartApp with a deep link, or by
 * calling ActivityHTML's WebViewClient by hand. The tests then check the URL the WebView was asked
 * to load, the values Utility stores, and the intents the page starts.
 */
package com.evvavio.biggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvavio.biggames.utility.Utility;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityHTMLTest {
    /**
     * The portal's thank-you address with its result value left off. The tests append SUCCESS or
     * another result to it.
     */
    private static final String THANK_YOU = "https://portal.example.com/Thankyou.html?result=";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric records the last URL given to loadUrl. This therefore reads what the page asked
     * for, not anything fetched.
     */
    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    // the subscription page's own WebViewClient, taken to a page as the portal would take it...
    private static ActivityHTML reach(String url) {
        ActivityHTML page = Robolectric.buildActivity(ActivityHTML.class).setup().get();
        WebView webview = (WebView) page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webview).getWebViewClient();
        // Robolectric loads no pages, so both callbacks are called by hand.
        // shouldOverrideUrlLoading comes first, as on a real navigation, then onPageFinished.
        client.shouldOverrideUrlLoading(webview, url);
        client.onPageFinished(webview, url);
        return page;
    }

    @Test
    public void pageIsGivenTheDeepLinkAndDeviceValues() throws Exception {
        // ANDROID_ID is set before the launch so that the page URL carries device42 as its
        // deviceId.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        // LINK's serviceId=77 and campaignId=c9 are expected back as serviceid and IDCampaign. The
        // whole link, URL-encoded, is expected back as referringLink.
        Intent next = shadowOf(StartApp.launch(SplashSceenActivityTest.LINK)).getNextStartedActivity();
        ActivityHTML page = Robolectric.buildActivity(ActivityHTML.class, next).setup().get();
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith("file:///android_asset/index.html?serviceid=77&packageName=com.evvavio.biggames&"));
        assertTrue(url, url.contains("&deviceId=device42&gpsAdid=" + AdvertisingIdClient.getAdvertisingIdInfo(context).getId()
                + "&IDCampaign=c9&referringLink=" + URLEncoder.encode(SplashSceenActivityTest.LINK, "UTF-8")));

        // The WebView has no earlier page, so back is expected to finish the activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void successfulSubscriptionMakesUserPremiumAndOpensChrome() {
        // SUCCESS is the result expected to store the premium flag and the thank-you URL. It
        // should also open that URL in Chrome, named by package, and close the page.
        ActivityHTML page = reach(THANK_YOU + "SUCCESS");
        assertTrue(Utility.isPremiumUser(context));
        assertEquals(THANK_YOU + "SUCCESS", Utility.getThankYouURL(context));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(THANK_YOU + "SUCCESS", browser.getDataString());
        assertEquals("com.android.chrome", browser.getPackage());
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherResultLeavesUserUnpaid() {
        // Any other result, here FAILED, is expected to store nothing and start nothing.
        ActivityHTML page = reach(THANK_YOU + "FAILED");
        assertFalse(Utility.isPremiumUser(context));
        assertNull(Utility.getThankYouURL(context));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void menuOpensTermsAndPrivacyPages() {
        // Terms and privacy are opened from MainActivity's options menu, each through an intent
        // for ActivityPolicyTerms.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.action_terms, R.id.action_privacy};
        String[] assets = {"terms_of_use.htm", "privacy_policy.htm"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityPolicyTerms.class.getName(), next.getComponent().getClassName());
            ActivityPolicyTerms page = Robolectric.buildActivity(ActivityPolicyTerms.class, next).setup().get();
            assertEquals("file:///android_asset/" + assets[i], loadedUrl(page));
        }
    }

    @Test
    public void deviceDetailsKeepTheirFirstValue() {
        // The first package name read is kept. A context that reports "other.app" still yields the
        // app's own name.
        assertEquals("com.evvavio.biggames", Utility.getPackageName(context));
        assertEquals("com.evvavio.biggames", Utility.getPackageName(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "other.app";
            }
        }));
        // Before ANDROID_ID is set, the device id reads as an empty string. Once a value has been
        // read, later changes to the setting are ignored: "second" still gives "first".
        assertEquals("", Utility.getDeviceIdFromDevice(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals("first", Utility.getDeviceIdFromDevice(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        assertEquals("first", Utility.getDeviceIdFromDevice(context));

        // Clearing the static id forces a new lookup. The lookup finishes asynchronously, so the
        // looper is stepped until the id is filled in before comparing.
        Utility.AdvertisingId = "";
        Utility.getGPSADID(context);
        StartApp.until(() -> !Utility.AdvertisingId.isEmpty());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), Utility.getGPSADID(context));
    }
}
