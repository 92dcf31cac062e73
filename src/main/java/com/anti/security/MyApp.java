/*
 * Sets up the process once: it keeps a static instance, registers receivers for screen, package
 * and system-dialog events, starts the push checker and the background work service.
 * ForegroundTracker counts started activities, and isFromBackground reads that count. sInstance is
 * set in attachBaseContext, before onCreate, so code running during startup can already reach
 * getContext. Receivers are registered at run time because newer Android no longer delivers these
 * broadcasts to manifest receivers.
 */
package com.anti.security;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.anti.security.service.BackgroudWorkService;

import an.sc.clean.mgr.WifiConnectTracker;
import an.sc.clean.rev.smlbc;
import an.sc.clean.rev.NewInstallAppReceiver;
import an.sc.clean.rev.ScreenStatusReceiver;
import an.se.lb.pu.mgr.smpumag;
import app.card.BaseApp;

/**
 * The Application: keeps the app context, watches wifi and the screen, starts the push checks and the background
 * work service, and tracks whether the app is in the foreground.
 */
public class MyApp extends BaseApp {

    /**
     * Set in attachBaseContext and again in onCreate, so it is non-null from the earliest callback
     * of the process.
     */
    private static MyApp sInstance;

    /** Activities of the app that are started now (between onStart and onStop). */
    private int mStartedCount;
    private boolean mWasInBackground;
    private boolean mCameFromBackground;

    public static Context getContext() {
        // Before this instance is set, falls back to the context BaseApp keeps.
        return sInstance != null ? sInstance : BaseApp.getContext();
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    /**
     * True while no activity of the app is started, and during the start that brings the app back
     * after all its activities had stopped (so an activity's onStart can ask it).
     */
    public boolean isFromBackground() {
        // Example: activity A stops, count drops to 0 and the app counts as in background; when A
        // starts again, mCameFromBackground is true during that start, so A's onStart sees true
        // even though the count is now 1.
        return mStartedCount == 0 || mCameFromBackground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        // BaseApp keeps the context and sets packageName and configParam.
        super.onCreate();
        // Registered first so the foreground counters see every activity started after this point.
        registerActivityLifecycleCallbacks(new ForegroundTracker());

        // Obtaining the tracker here creates it with the application context at startup.
        WifiConnectTracker.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        register(new ScreenStatusReceiver(), filter);
        // Since Android 8 a manifest receiver gets no package or close-dialogs broadcasts: they are
        // heard while the app runs.
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        packages.addDataScheme("package");
        register(new NewInstallAppReceiver(), packages);
        register(new smlbc(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The push checks start only after the receivers are in place.
        smpumag.getInstance(this).start();

        try {
            startService(new Intent(this, BackgroudWorkService.class));
        } catch (RuntimeException e) {
            // Android 8+ refuses to start a service while the app is in the background.
            Log.w("MyApp", "background work service not started: " + e);
        }
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later the receivers are registered as not exported, so only system
        // broadcasts and this app's own can reach them.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // True only when no activity is started and at least one earlier stop took the count
            // to zero; a cold start has mWasInBackground false, so the first activity does not
            // count as a return.
            mCameFromBackground = mStartedCount == 0 && mWasInBackground;
            mStartedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Guards the count against going negative if a stop arrives without a matching start.
            if (mStartedCount > 0) {
                mStartedCount--;
            }
            // mWasInBackground is never reset, so after the first time the app leaves the
            // foreground, every return to zero started activities is marked.
            if (mStartedCount == 0) {
                mWasInBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
