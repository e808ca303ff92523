/*
 * Static pass-throughs to Android's Log at info, debug and error level, each keeping the caller's
 * tag.
 */
package selriren.api.utils;

import android.util.Log;

public class AppLog {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
