package com.evvavio.biggames.utility;

import android.util.Log;

public class Logcat {
    // switched by Utility.setLogs from the deep link's "logs" value
    public static boolean ALLOW_LOG = false;

    public static void e(String tag, String msg) {
        if (ALLOW_LOG)
            Log.e(tag, msg);
    }
}
