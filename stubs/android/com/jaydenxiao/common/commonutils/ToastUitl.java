// Stand-in for com.jaydenxiao.common.commonutils.ToastUitl (jaydenxiao common base library).
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUitl {
    /** The application context, set by BaseActivity.onCreate; without it nothing is shown. */
    public static Context context;

    public static void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
