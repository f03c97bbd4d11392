// Stand-in for com.jaydenxiao.common.baseapp.AppManager (jaydenxiao common base library): the stack of open activities.
package com.jaydenxiao.common.baseapp;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** Closes every activity; the process is left alone (no System.exit). */
    public void AppExit(Context context, Boolean isBackground) {
        finishAllActivity();
    }
}
