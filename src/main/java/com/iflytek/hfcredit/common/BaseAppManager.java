package com.iflytek.hfcredit.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that clear() can close them all (app exit).
 */
public class BaseAppManager {

    private static final BaseAppManager instance = new BaseAppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // finished or destroyed screens are dropped here, so the list does not grow with every screen opened
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.isFinishing() || a.isDestroyed()) activities.remove(i);
        }
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void clear() {
        for (Activity a : activities) {
            if (!a.isFinishing()) a.finish();
        }
        activities.clear();
    }
}
