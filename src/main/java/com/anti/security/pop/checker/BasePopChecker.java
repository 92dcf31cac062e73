/*
 * Runs one popup check and reports it once to a callback. start() clears the answered flag and
 * calls check(); SUCESS or FAILED is reported at once, while DELAY leaves the subclass to call
 * onCheckSuccess or onCheckFailed later. Only the first answer of a run reaches the callback, even
 * if both methods are called or called from other threads. A success builds the popup through
 * createPopup; a null or failing popup is reported as a failure.
 */
package com.anti.security.pop.checker;

import android.util.Log;

import app.card.PopupPage;

/**
 * Decides whether one popup is due. start() runs check(): SUCESS and FAILED answer at once, DELAY
 * waits for the subclass to call onCheckSuccess() or onCheckFailed(). A success hands
 * createPopup() to the callback. Each run answers once.
 */
public abstract class BasePopChecker {
    public interface IPopChecker {
        void onPopReady(BasePopChecker checker, PopupPage popup);

        void onPopFailed(BasePopChecker checker);
    }

    /** Pop types. The names popups and triggers use for the same pop share one value. */
    public static class PopType {
        public static final String BATTERY = "BATTERY";
        public static final String JUNK_CLEAN = "JUNK_CLEAN";
        public static final String MEMORY_CLEAN = "MEMORY_CLEAN";
        /**
         * Aliases share the value, so CLEAN_MEMORY and MEMORY_CLEAN compare equal as types.
         */
        public static final String CLEAN_MEMORY = MEMORY_CLEAN;
        public static final String CPU_COOL = "CPU_COOL";
        public static final String CPU_COOLER = CPU_COOL;
        public static final String NOTIFICATION_CLEAN = "NOTIFICATION_CLEAN";
        public static final String UNUSED_APK = "UNUSED_APK";
        public static final String WIFI = "WIFI";
        public static final String WIFI_CONNECTED = WIFI;
        public static final String APP_INSTALL = "APP_INSTALL";
        public static final String INSTALL = APP_INSTALL;
    }

    public enum CheckerState {
        SUCESS, FAILED, DELAY
    }

    private final IPopChecker callback;
    /**
     * Set by the first answer of a run; start() clears it for the next run.
     */
    private boolean answered;

    public BasePopChecker(IPopChecker callback) {
        this.callback = callback;
    }

    public abstract String getType();

    protected abstract CheckerState check();

    public abstract PopupPage createPopup();

    public void start() {
        // Cleared under the lock so an answer of a previous delayed run cannot race with the
        // reset.
        synchronized (this) {
            answered = false;
        }
        CheckerState state;
        // A runtime exception in check() counts as FAILED, so the callback still hears about the
        // run.
        try {
            state = check();
        } catch (RuntimeException e) {
            Log.w("BasePopChecker", getType() + " check failed", e);
            state = CheckerState.FAILED;
        }
        if (state == CheckerState.SUCESS) {
            onCheckSuccess();
        } else if (state == CheckerState.FAILED) {
            onCheckFailed();
        }
    }

    /**
     * Returns true only for the first caller of a run; later calls return false and are dropped.
     */
    private synchronized boolean answer() {
        if (answered) {
            return false;
        }
        answered = true;
        return true;
    }

    protected void onCheckSuccess() {
        if (!answer()) {
            return;
        }
        PopupPage popup = null;
        // Runs only after the answer is claimed, so createPopup is called at most once per run.
        try {
            popup = createPopup();
        } catch (RuntimeException e) {
            Log.w("BasePopChecker", getType() + " createPopup failed", e);
        }
        // Without a callback the run is still marked answered, so a later call cannot report it.
        if (callback == null) {
            return;
        }
        if (popup != null) {
            callback.onPopReady(this, popup);
        } else {
            callback.onPopFailed(this);
        }
    }

    protected void onCheckFailed() {
        // Reports the failure only if no answer was given yet this run.
        if (answer() && callback != null) {
            callback.onPopFailed(this);
        }
    }
}
