/*
 * A splash screen that waits for a Branch session, records deep-link parameters and then, after a
 * delay, opens one of three screens. onStart starts the session with the launching intent's data.
 * Its callback runs processDeepLinkParams when there is no error and always calls navigateToApp,
 * which shows the version and posts sendToTheHome 3500 ms later. sendToTheHome sends premium
 * deep-link users to the stored thank-you URL in a browser, other deep-link users to ActivityHTML,
 * and everyone else to MainActivity, then finishes. onStop cancels any pending post.
 */
package com.evvavio.biggames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evvavio.biggames.utility.Logcat;
import com.evvavio.biggames.utility.Utility;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashSceenActivity extends AppCompatActivity {
    private TextView mTextViewVersion;
    public static final String tag = "SplashScreenActivity";
    private final int B_CODE = 11;

    private Context mContext;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash finishes at once and
        // returns before it sets its layout.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        try {
            setContentView(R.layout.activity_splashscreen);
        } catch (Exception ex1) {
            Logcat.e(tag, "home error " + ex1.toString());
        }
        try {
            getSupportActionBar().hide();
        } catch (Exception ex) {
        }
    }

    private void navigateToApp() {
        // call this for entering from the splash screen...
        // show the version name of our app..
        setupVersionDetails();
        // Clearing earlier posts means that repeated session callbacks, one per onStart, leave
        // only one scheduled navigation.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendToTheHome();
            }
        }, 3500);
    }



    private void sendToTheHome() {
        if(Utility.isDeeplinkUser(this) && Utility.isPremiumUser(this)){
            String url = Utility.getThankYouURL(SplashSceenActivity.this);
            // Assumes the stored URL already has a query string. For example,
            // ".../Thankyou.html?result=SUCCESS" becomes
            // ".../Thankyou.html?result=SUCCESS&ispremium=true".
            url = url + "&ispremium=true";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the same browser fallback as ActivityHTML: first the named package, then any
            // handler if starting it throws.
            try {
                intent.setPackage("com.android.chrome");
                startActivity(intent);
            } catch (Exception ex) {
                intent.setPackage(null);
                startActivity(intent);
            }
        }
        else if (Utility.isDeeplinkUser(SplashSceenActivity.this)) {
            startActivity(new Intent(SplashSceenActivity.this, ActivityHTML.class));
        }
        else
            startActivity(new Intent(SplashSceenActivity.this, MainActivity.class));
        // finish the activity...
        finish();
    }

    public void setupVersionDetails() {
        try {
            mTextViewVersion = (TextView) findViewById(R.id.textview_version);
            mTextViewVersion.setText("Version: 1.1");
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logcat.e(tag,"onStart");
        // Passing the intent's data lets the session see the link that opened this activity.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                // params are the deep linked params associated with the link that the user clicked before showing up

                if (error == null) {
                    Logcat.e("BRANCH SDK", referringParams.toString());
                    // The latest referring params, not the callback's referringParams argument,
                    // are the ones processed.
                    JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
                    Logcat.e("sessions params :", sessionParams.toString());
                    processDeepLinkParams(sessionParams);

                } else {
                    Logcat.e("BRANCH SDK", error.getMessage());
                }

                // This runs on success and on error alike, so a failed session still leaves the
                // splash screen.
                navigateToApp();

            }
        }, this.getIntent().getData(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart posts the next screen again when the user returns...
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent lets the next onStart pass the new link's data to initSession.
        this.setIntent(intent);
    }


    /**
     * Only a session whose "OpenPage" equals "BScreenActivity" counts. The deep-link flag is set
     * before any extraction, so it stays set even if every extraction below throws. Each
     * extraction has its own catch, so one missing value does not stop the rest.
     */
    public void processDeepLinkParams(JSONObject sessionParams){
        try {
            if (sessionParams.has("OpenPage")) {
                if (sessionParams.get("OpenPage").toString().equals("BScreenActivity")) {
                    Utility.setDeeplinkUser(SplashSceenActivity.this,true);
                    try {
                        Utility.getServiceIdFromDeeplink(sessionParams,SplashSceenActivity.this);
                    }catch(Exception ex){
                    }

                    try {
                        Utility.getCampaignIdFromDeeplink(sessionParams,SplashSceenActivity.this);
                    }catch(Exception ex){

                    }

                    try {
                        Utility.getReferringLinkFromDeeplink(sessionParams,SplashSceenActivity.this);
                    }catch(Exception ex){

                    }

                    Utility.setLogs(sessionParams);
                    Utility.getGPSADID(SplashSceenActivity.this);
                }
            }
        }catch (JSONException e){
            Logcat.e("json problem", e.toString());
        }
    }

}
