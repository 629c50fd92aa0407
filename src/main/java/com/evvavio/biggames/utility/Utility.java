/*
 * Helpers used across the app: a network check, a progress dialog the user cannot cancel, and
 * typed getters and setters that route each app value through PreferenceData under its KEY_
 * constant. Deeplink readers pull serviceId, campaignId and the referring link out of a JSONObject
 * and save them. An asset loader parses a JSON file, and setLogs switches Logcat on or off from a
 * "logs" flag. Device values (package name, device id) are looked up once and then served from
 * storage. The advertising id is cached in a static field; getGPSADID falls back to getGoogleAdId,
 * which reaches Play services by reflection through getPlayAdId and the invoke methods.
 */
package com.evvavio.biggames.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.Window;

import com.evvavio.biggames.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Utility {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated the same as having no active network.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // A connection that is still being set up also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the view_progress layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_progress);
        // Back and outside touches do not close it, so the caller must close it through
        // removeDialog.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void removeDialog(Dialog dialog) {
        // A null dialog or one not showing is skipped, and any exception from dismiss, such as the
        // activity's window already being gone, is swallowed.
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception ignored) {
        }
    }


    /**
     * Stored as a boolean, so isDeeplinkUser reads false until this is called.
     */
    public static void setDeeplinkUser(Context context, boolean isDeeplinkUser) {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context, isDeeplinkUser);
    }

    public static boolean isDeeplinkUser(Context context) {
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context);
    }

    public static void setServiceID(Context context, String serviceID) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_SERVICE_ID, context, serviceID);
    }

    /**
     * Returns null until a value is stored here or by getServiceIdFromDeeplink.
     */
    public static String getServiceID(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_SERVICE_ID, context);
    }

    public static void setThankYouURL(Context context, String url) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_THANK_YOU_URL, context, url);
    }

    public static String getThankYouURL(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_THANK_YOU_URL, context);
    }

    public static void setReferringLink(Context context, String link) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_REFERRING_LINK, context, link);
    }

    public static String getReferringLink(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_REFERRING_LINK, context);
    }

    public static void setCampaignId(Context context, String campaignId) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_CAMPAIGN_ID, context, campaignId);
    }

    public static String getCampaignId(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_CAMPAIGN_ID, context);
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_PHONE_NUMBER, context, phoneNumber);
    }

    public static String getPhoneNumber(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_PHONE_NUMBER, context);
    }

    public static void setIDOperator(Context context, String idoperator) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_ID_OPERATOR, context, idoperator);
    }

    public static String getIDOperator(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_ID_OPERATOR, context);
    }

    public static void setPremiumUser(Context context, boolean isPremium) {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_PREMIUM, context, isPremium);
    }

    public static boolean isPremiumUser(Context context) {
        // Reads false until setPremiumUser stores a value.
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_PREMIUM, context);
    }

    public static void setDeviceID(Context context, String deviceId) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_DEVICE_ID, context, deviceId);
    }

    public static String getDeviceID(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_DEVICE_ID, context);
    }

    public static void setPackageID(Context context, String packageId) {
        PreferenceData.setStringPrefs(PreferenceData.KEY_PACKAGE_ID, context, packageId);
    }

    public static String getPackageID(Context context) {
        return PreferenceData.getStringPrefs(PreferenceData.KEY_PACKAGE_ID, context);
    }


    /**
     * Logging is enabled only when the string form of "logs" equals "true" in any letter case, so
     * both the boolean true and the string "TRUE" turn it on. For example, {"logs":1} turns it
     * off. A null object, a missing key or an exception also turns it off.
     */
    public static void setLogs(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has("logs") && (jsonObject.get("logs").toString().equalsIgnoreCase("true"))) {
                Logcat.ALLOW_LOG = true;
            } else {
                Logcat.ALLOW_LOG = false;
            }
        } catch (Exception e) {
            Logcat.ALLOW_LOG = false;
        }
    }


    public static JSONObject loadJSONFromAsset(Context context, String jsonFile) {
        try {
            // The whole asset is read into one buffer sized from available(), then decoded as
            // UTF-8 and parsed; a missing file or invalid JSON ends in the catch and returns null.
            InputStream is = context.getAssets().open(jsonFile);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            Logcat.e("tag", "json:" + jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.e("tag", "loadJSONFromAsset:" + e.toString());
        }
        return null;
    }


    /**
     * Returns "" when the object is null, the key is missing, the value is empty or reading fails;
     * otherwise it stores the value through setServiceID and returns it. A failure while storing
     * is ignored, so the value is still returned.
     */
    public static String getServiceIdFromDeeplink(org.json.JSONObject jsonObject, Context context) {
        String code;
        try {
            if (jsonObject != null && jsonObject.has("serviceId")) {
                code = jsonObject.getString("serviceId");
                if (code == null || code.equalsIgnoreCase(""))
                    return "";
            } else {
                return "";
            }
        } catch (Exception e) {
            Logcat.e("getServiceId", "Exception: " + e.toString());
            return "";
        }
        try {
            setServiceID(context, code);
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Follows the same steps as getServiceIdFromDeeplink, but reads "campaignId" and stores it
     * through setCampaignId.
     */
    public static String getCampaignIdFromDeeplink(org.json.JSONObject jsonObject, Context context) {
        String code;
        try {
            if (jsonObject != null && jsonObject.has("campaignId")) {
                code = jsonObject.getString("campaignId");
                if (code == null || code.equalsIgnoreCase(""))
                    return "";
            } else {
                return "";
            }
        } catch (Exception e) {
            Logcat.e("getCampaignIdFromDeeplink", "Exception: " + e.toString());
            return "";
        }
        try {
            setCampaignId(context, code);
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Reads "~referring_link" with the same empty and failure rules as the other deeplink readers,
     * but stores it in a different form from the one it returns.
     */
    public static String getReferringLinkFromDeeplink(org.json.JSONObject jsonObject, Context context) {
        String code;
        try {
            if (jsonObject != null && jsonObject.has("~referring_link")) {
                code = jsonObject.getString("~referring_link");
                if (code == null || code.equalsIgnoreCase(""))
                    return "";
            } else {
                return "";
            }
        } catch (Exception e) {
            Logcat.e("getReferringLinkFromDeeplink", "Exception: " + e.toString());
            return "";
        }
        try {
            // The stored copy is URL-encoded while the raw value is returned, so getReferringLink
            // later gives the encoded form; for example, "a b&c" is stored as "a+b%26c".
            setReferringLink(context, URLEncoder.encode(code, "UTF-8"));
        } catch (Exception ignored) {
        }
        return code;
    }


    /**
     * The stored package id wins; only when it is null or empty is the context's package name read
     * and saved, so later calls come from storage.
     */
    public static String getPackageName(Context context) {
        String code = getPackageID(context);
        if (code == null || code.isEmpty()) {
            try {
                if (context != null) {
                    code = context.getPackageName();
                    setPackageID(context, code);
                } else {
                    code = "";
                }
            } catch (Exception e) {
                code = "";
                Logcat.e("getPackageName error", e.toString());
            }
        }
        return code;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * A stored id is returned first. Otherwise ANDROID_ID is read and saved only when it is
     * non-empty. A null becomes "", and an empty result is not saved, so the next call queries
     * again.
     */
    public static String getDeviceIdFromDevice(Context context) {
        String code = getDeviceID(context);
        if (code == null || code.isEmpty()) {
            code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (code != null && !code.isEmpty()) {
                setDeviceID(context, code);
            } else if (code == null) {
                code = "";
            }
        }
        return code;
    }


    /**
     * In-memory cache shared by getGPSADID, getGoogleAdId and its background task. "" means not
     * read yet, and because it is never persisted, each new process starts with "".
     */
    public static String AdvertisingId = "";

    public static String getGPSADID(Context context) {
        try {
            // An empty cache starts a lookup, and any exception yields "".
            if (AdvertisingId.equals("")) {
                return getGoogleAdId(context);
            } else {
                return AdvertisingId;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getGoogleAdId(Context context) {
        // Off the main thread the id is read directly; on it, it is read asynchronously and the cached value is returned
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logcat.e("info", "GoogleAdId being read in the background");
            // Blocks the calling thread until Play services answers, then fills the cache.
            AdvertisingId = getPlayAdId(context);
            Logcat.e("info", "GoogleAdId read " + AdvertisingId);
            return AdvertisingId;
        } else {
            Logcat.e("info", "GoogleAdId being read in the foreground");
            // On the main thread the lookup runs in an AsyncTask, because Play services refuses to
            // read the advertising id on the main thread.
            new AsyncTask<Context, Void, String>() {
                @Override
                protected String doInBackground(Context... params) {
                    String id = getPlayAdId(params[0]);
                    Logcat.e("info", "GoogleAdId read " + id);
                    // Filling the cache from the background thread lets a call that runs before
                    // onPostExecute already see the id; onPostExecute then stores the same value
                    // again.
                    AdvertisingId = id;
                    return id;
                }

                @Override
                protected void onPostExecute(String id) {
                    Logcat.e("gpsadid", "id->" + id);
                    AdvertisingId = id;
                }
            }.execute(context);
        }

        // On the main thread this returns the cache as it is now. On a first call that is "", and
        // the id only appears on a later call after the task has finished.
        return AdvertisingId;
    }

    /**
     * Play services is reached through reflection, so the app needs no compile-time dependency on
     * it. Any failure, including the class being absent, yields "", so that
     * getGPSADID looks it up again.
     */
    public static String getPlayAdId(Context context) {
        // Stays "" when the info object is null or any Throwable occurs.
        String playAdId = "";
        try {
            Object adInfoObj = getAdvertisingInfoObject(context);
            if (adInfoObj != null) {
                // A null paramTypes makes getMethod look up the no-argument getId, and its result
                // is cast to String.
                playAdId = (String) Utility.invokeInstanceMethod(adInfoObj, "getId", null);
            }
        } catch (Throwable ignore) {
        }
        return playAdId;
    }

    private static Object getAdvertisingInfoObject(Context context) throws Exception {
        // Calls the static AdvertisingIdClient.getAdvertisingIdInfo(Context) by name; any
        // exception passes up to getPlayAdId.
        return Utility.invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient", "getAdvertisingIdInfo",
                new Class[]{Context.class}, context);
    }

    @SuppressWarnings("unchecked")
    public static Object invokeStaticMethod(String className, String methodName, Class[] paramTypes,
                                            Object... params) throws Exception {
        // Throws ClassNotFoundException when the class is not on the classpath.
        Class cl = Class.forName(className);
        return invokeMethod(cl, methodName, null, paramTypes, params);
    }

    @SuppressWarnings("unchecked")
    public static Object invokeInstanceMethod(Object object, String methodName, Class[] paramTypes,
                                              Object... params) throws Exception {
        // Looks up the method on the object's runtime class, so it must be public there or
        // inherited as public.
        Class cl = object.getClass();
        return invokeMethod(cl, methodName, object, paramTypes, params);
    }

    @SuppressWarnings("unchecked")
    public static Object invokeMethod(Class cl, String methodName, Object object, Class[] paramTypes,
                                      Object... params) throws Exception {
        // getMethod finds only public methods, including inherited ones, whose parameter types
        // match paramTypes exactly.
        Method method = cl.getMethod(methodName, paramTypes);
        if (method == null) {
            return null;
        }
        // A null object invokes a static method. Exceptions thrown by the target arrive wrapped in
        // InvocationTargetException.
        return method.invoke(object, params);
    }

}
