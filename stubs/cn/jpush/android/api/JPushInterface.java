// Stand-in for the JPush SDK's JPushInterface (cn.jiguang jpush, not on Maven Central): no push service, a local registration id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in: there is no push server here. init marks the push connection as up and gives the
 * install a registration id, kept in the app's preferences so it stays the same across starts.
 */
public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_ID = "registration_id";

    private static boolean debugMode;
    private static volatile boolean connected;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        getRegistrationID(context);
        connected = true;
    }

    public static void resumePush(Context context) {
        connected = true;
    }

    public static boolean getConnectionState(Context context) {
        return connected;
    }

    /** The alias is delivered to a push receiver by the real SDK; with no service none is set. */
    public static void getAlias(Context context, int sequence) {
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
