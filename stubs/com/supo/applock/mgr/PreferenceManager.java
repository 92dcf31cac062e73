// Stand-in for the outside app-lock library com.supo.applock: its settings, kept in the
// "applock" preference file.
package com.supo.applock.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import app.card.BaseApp;

public class PreferenceManager {
    static final String KEY_ALBUM = "album_enabled";
    private static final PreferenceManager INSTANCE = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApp.getContext().getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    /** Whether the private album is switched on (off until set). */
    public boolean isAlbumEnabled() {
        return prefs().getBoolean(KEY_ALBUM, false);
    }

    public void setAlbumEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ALBUM, enabled).apply();
    }
}
