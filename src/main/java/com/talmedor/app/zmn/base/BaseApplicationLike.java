/*
 * An Application subclass that keeps the application context in a static field, so code with no
 * Context can reach it through getContext once onCreate has run.
 */
package com.talmedor.app.zmn.base;

import android.app.Application;
import android.content.Context;

/**
 * Descr: 应用入口
 */
public class BaseApplicationLike extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before onCreate runs, getContext returns null.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
