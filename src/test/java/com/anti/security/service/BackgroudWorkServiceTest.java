/*
 * Takes the service start that the app issued at launch and creates the service while offline.
 * Each of the four timestamp preferences must still be 0, meaning none of their tasks ran. Going
 * online, broadcasting CONNECTIVITY_ACTION and draining the main looper must stamp each key with a
 * time inside the test's window. After all keys are set back a day, a second broadcast must stamp
 * them again.
 */
package com.anti.security.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.card.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class BackgroudWorkServiceTest {

    /**
     * Swaps the active network for a Wi-Fi one; isAvailable is true in both cases, so only the
     * connected or disconnected state tells the two apart.
     */
    private static void setOnline(Application app, boolean online) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void tasksThatFailOfflineRunWhenTheNetworkReturns() {
        Application app = RuntimeEnvironment.getApplication();
        // The runner has already created the application, so this is the service start that launch
        // queued; the call consumes that intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroudWorkService.class.getName(), started.getComponent().getClassName());
        setOnline(app, false);
        // Offline before create(), so tasks tried during creation meet no network; only create()
        // runs, not onStartCommand.
        Robolectric.buildService(BackgroudWorkService.class, started).create();
        String[] keys = {"AD_INTERVAL", "UPDATE_INTERVAL", "ConfigTask", "APP_CONF_FILE_INTERVAL"};
        for (String key : keys)
            assertEquals(key, 0L, PrefsHelper.getLong(app, key));

        // Taken before going online, so a stamp at or after it can only come from the
        // reconnection.
        long before = System.currentTimeMillis();
        setOnline(app, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver and any work it posts to the main thread before the keys are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : keys) {
            long ran = PrefsHelper.getLong(app, key);
            assertTrue(key, ran >= before && ran <= System.currentTimeMillis());
        }

        // later, with every interval passed, the network's return runs each task again
        long past = before - 24 * 3600 * 1000L;
        for (String key : new String[]{"AD_INTERVAL", "UPDATE_INTERVAL", "ConfigTask", "APP_CONF_FILE_INTERVAL", "NetConnectedTask"})
            PrefsHelper.putLong(app, key, past);
        // There is no setOnline call here: the network has stayed connected since the first
        // broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : keys)
            assertTrue(key, PrefsHelper.getLong(app, key) >= before);
    }
}
