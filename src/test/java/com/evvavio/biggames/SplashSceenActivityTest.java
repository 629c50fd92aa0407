/*
 * Robolectric tests of the splash screen's routing and of Utility's deep-link readers. Each launch
 * goes through StartApp, which gives Branch BranchServerStandIn, so the link's query values arrive
 * as Branch params. The tests then check the next activity started and the values stored through
 * Utility.
 */
package com.evvavio.biggames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evvavio.biggames.utility.Logcat;
import com.evvavio.biggames.utility.Utility;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashSceenActivityTest {
    /**
     * A link that asks for BScreenActivity with service 77 and campaign c9. ActivityHTMLTest
     * reuses it.
     */
    static final String LINK = "biggames://open?OpenPage=BScreenActivity&serviceId=77&campaignId=c9";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutLinkOpensGamesScreen() throws Exception {
        SplashSceenActivity splash = StartApp.launch(null);
        assertEquals("Version: 1.1", ((TextView) splash.findViewById(R.id.textview_version)).getText().toString());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no link, the user is not marked as a deep-link user and the games screen opens.
        assertFalse(Utility.isDeeplinkUser(context));
    }

    @Test
    public void deepLinkStoresValuesAndOpensSubscriptionPage() throws Exception {
        Intent next = shadowOf(StartApp.launch(LINK)).getNextStartedActivity();
        assertTrue(Utility.isDeeplinkUser(context));
        assertEquals("77", Utility.getServiceID(context));
        assertEquals("c9", Utility.getCampaignId(context));
        // The referring link is stored URL-encoded, not as it arrived.
        assertEquals(URLEncoder.encode(LINK, "UTF-8"), Utility.getReferringLink(context));
        assertEquals(ActivityHTML.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void premiumDeepLinkUserGoesToThankYouPageInChrome() throws Exception {
        // Premium status and the thank-you URL are stored first, as a successful subscription
        // leaves them.
        Utility.setPremiumUser(context, true);
        Utility.setThankYouURL(context, "https://portal.example.com/Thankyou.html?result=SUCCESS");
        Intent next = shadowOf(StartApp.launch(LINK)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The stored URL gets &ispremium=true appended and opens in Chrome instead of the
        // subscription page.
        assertEquals("https://portal.example.com/Thankyou.html?result=SUCCESS&ispremium=true", next.getDataString());
        assertEquals("com.android.chrome", next.getPackage());
    }

    @Test
    public void leavingTheSplashLaunchesNothingAndReturningLaunchesOnce() throws Exception {
        // The first launch's started intent is taken off so it is not read back further down.
        shadowOf(StartApp.launch(null)).getNextStartedActivity();
        ActivityController<SplashSceenActivity> controller = Robolectric.buildActivity(SplashSceenActivity.class).setup();
        SplashSceenActivity splash = controller.get();
        TextView version = (TextView) splash.findViewById(R.id.textview_version);
        // Waits until the version text is shown, then stops the splash before it moves on.
        StartApp.until(() -> version.length() > 0);
        controller.pause().stop();
        // until(() -> false) runs the full step limit, giving any pending delayed work its chance
        // to run.
        StartApp.until(() -> false);
        // While stopped, the splash should launch nothing. After it resumes, it should launch the
        // games screen exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.restart().resume();
        StartApp.until(() -> false);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void linkToAnotherPageChangesNothing() throws Exception {
        SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).create().get();
        // An OpenPage other than BScreenActivity should be ignored as a whole, including its
        // serviceId and logs values.
        splash.processDeepLinkParams(new JSONObject("{\"OpenPage\":\"Other\",\"serviceId\":\"5\",\"logs\":true}"));
        assertFalse(Utility.isDeeplinkUser(context));
        assertNull(Utility.getServiceID(context));
        assertFalse(Logcat.ALLOW_LOG);
    }

    @Test
    public void deepLinkReadersGiveEmptyAndStoreNothingWithoutValue() throws Exception {
        // Null params, an empty object and keys with empty values should each give "" and store
        // nothing.
        for (JSONObject params : new JSONObject[]{null, new JSONObject(),
                new JSONObject("{\"serviceId\":\"\",\"campaignId\":\"\",\"~referring_link\":\"\"}")}) {
            assertEquals("", Utility.getServiceIdFromDeeplink(params, context));
            assertEquals("", Utility.getCampaignIdFromDeeplink(params, context));
            assertEquals("", Utility.getReferringLinkFromDeeplink(params, context));
        }
        assertNull(Utility.getServiceID(context));
        assertNull(Utility.getCampaignId(context));
        assertNull(Utility.getReferringLink(context));
    }

    @Test
    public void logsTurnOnOnlyForTrueInAnyCase() throws Exception {
        // The string "TRUE" and the boolean true turn logging on, while "yes" and null turn it
        // off, so the value is matched as true ignoring case.
        Utility.setLogs(new JSONObject("{\"logs\":\"TRUE\"}"));
        assertTrue(Logcat.ALLOW_LOG);
        Utility.setLogs(new JSONObject("{\"logs\":\"yes\"}"));
        assertFalse(Logcat.ALLOW_LOG);
        Utility.setLogs(new JSONObject("{\"logs\":true}"));
        assertTrue(Logcat.ALLOW_LOG);
        Utility.setLogs(null);
        assertFalse(Logcat.ALLOW_LOG);
    }
}
