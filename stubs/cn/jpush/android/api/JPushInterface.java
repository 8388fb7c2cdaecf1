/* Stand-in for the JPush push SDK, which can't be had here: a device that never registers with a
 * push service, so its registration id stays empty and no push arrives. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
