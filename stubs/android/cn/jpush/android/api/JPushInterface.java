// Stand-in for the JPush push SDK's cn.jpush.android.api.JPushInterface: keeps the last alias set.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String alias;
    public static int sequence;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.sequence = sequence;
        JPushInterface.alias = alias;
    }
}
