/*
 * Base Application that installs the crash handler, keeps a static reference to itself, and tracks
 * whether the app is visible by counting activities between their started and stopped callbacks.
 * Each start raises the count and each stop lowers it, and after every change the subclass hook
 * onAppForeground or onAppBackground receives that activity. A separate static activity list
 * changes only through explicit addActivity and removeActivity calls, so getActivityCount and
 * isInBackground can disagree.
 */
package com.taltalia.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taltalia.session.diagnostics.CrashHandler;
import com.taltalia.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {
    /**
     * Filled only by addActivity and removeActivity; the lifecycle callbacks never touch it.
     */
    private static List<Activity> activities = new ArrayList<>();
    private static List<Activity> finishedActivities = new ArrayList<>();
    /**
     * Started-but-not-stopped activities. Going from screen A to B starts B before A stops, so the
     * count runs 1, 2, 1 and never reaches zero between screens.
     */
    private static int activityCount;
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed before the callbacks are registered, so crashes in the rest of setup already
        // reach CrashHandler.
        CrashHandler.getInstance().install();

        registerActivityLifecycleCallbacks(
                new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (activity != null) {
                            Logger.info("onActivityStarted: " + activity.getClass().getSimpleName());
                        }

                        activityCount++;
                        Logger.info("activityCount = " + activityCount);
                        // Called on every start, not only when the count leaves zero; a subclass
                        // wanting just that transition has to check the count itself.
                        onAppForeground(activity);

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (activity != null) {
                            Logger.info("onActivityStop: " + activity.getClass().getSimpleName());
                        }

                        activityCount--;
                        Logger.info("activityCount = " + activityCount);
                        onAppBackground(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

                    @Override
                    public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * Size of the manually kept list, not the started count behind isInBackground.
     */
    public static int getActivityCount() {
        int count = activities.size();

        Logger.info("getActivityCount: " + count);
        return count;
    }

    public static boolean isInBackground() {
        Logger.info("isBackground count = " + activityCount);
        return activityCount == 0;
    }

    protected abstract void onAppForeground(Activity activity);

    protected abstract void onAppBackground(Activity activity);
}
