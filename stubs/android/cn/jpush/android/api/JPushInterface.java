// Stand-in for the JPush push service (cn.jpush.android.api), written from this app's callers: no push service; the alias is remembered only.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, Object callback) {
        JPushInterface.alias = alias;
    }
}
