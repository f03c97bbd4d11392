/*
 * Small UI helpers: toasts shown with the application context, starting an activity by class, and
 * reading the app's version name.
 */
package com.talmedor.app.zmn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talmedor.app.zmn.base.BaseApplicationLike;

/**
 * Descr: 界面工具
 */
public class UiUtils {

    /** 主线程调用 */
    public static void makeText(String text) {
        Toast.makeText(BaseApplicationLike.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** 任意线程调用 */
    public static void showToastSafe(final String text) {
        // post queues the toast on the main thread, so it appears after the caller returns and can
        // be requested from background threads.
        new Handler(Looper.getMainLooper()).post(() -> makeText(text));
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Returns an empty string rather than null, both when versionName is unset and when
            // the package lookup fails.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
