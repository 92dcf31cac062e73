/*
 * Runs popup checkers in sequence and shows the first popup that becomes ready in a system overlay
 * window. A trigger (screen on, app install or showPop) builds a checker list and hands it to run.
 * run refuses while a popup is shown or a check is pending. next starts checkers one at a time,
 * each guarded by a timeout that counts silence as failure. Checker callbacks run on the main
 * thread and are dropped unless they come from the running checker. show adds the page, wrapped in
 * FakePopup for card form, through WindowManager, and dismiss removes it so later triggers can
 * run.
 */
package app.clean.popup;

import an.sc.clean.popup.checker.AppInfoPopChecker;
import an.sc.clean.popup.checker.PopCheckerFactory;
import an.se.lb.config.AppConfig;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anti.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.List;

import app.card.PopupPage;

/**
 * Popup manager. Each trigger runs its checkers one after another until one is due; that popup's
 * view is shown in an overlay window. At most one popup is shown or being checked at a time.
 */
public class PopViewManager implements BasePopChecker.IPopChecker {
    private static final String TAG = "PopViewManager";
    /** Checkers run on screen on, in this order. */
    static final String[] SCREEN_ON_TYPES = {BasePopChecker.PopType.BATTERY, BasePopChecker.PopType.JUNK_CLEAN,
            BasePopChecker.PopType.MEMORY_CLEAN, BasePopChecker.PopType.CPU_COOL,
            BasePopChecker.PopType.NOTIFICATION_CLEAN, BasePopChecker.PopType.UNUSED_APK};
    /**
     * 60 000 ms: a checker that has not answered by then is treated as failed, and the next one
     * starts.
     */
    private static final long CHECK_TIMEOUT = 60 * 1000L;
    private static PopViewManager instance;

    private final Context context;
    /**
     * Bound to the main looper, so the timeout and all onMain work run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PopCheckerFactory factory = new PopCheckerFactory();
    /**
     * Checkers still to try for the current trigger; guarded by this.
     */
    private final List<BasePopChecker> queue = new ArrayList<>();
    /**
     * The checker whose answer is awaited; it is null when idle, and callbacks from any other
     * checker are ignored.
     */
    private BasePopChecker running;
    private boolean cardForm;
    /**
     * current and window are set together in show and cleared together in dismiss; a non-null
     * current blocks new triggers.
     */
    private PopupPage current;
    private View window;
    /**
     * Posted by next for each checker; when it fires, it fails whatever checker is running at that
     * moment.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (running != null) {
                Log.d(TAG, "check timed out: " + running.getType());
                onPopFailed(running);
            }
        }
    };

    private PopViewManager(Context context) {
        this.context = context;
    }

    /** One manager per application (a new Application, as in each Robolectric test, gets a new one). */
    public static synchronized PopViewManager getInstance(Context ctx) {
        // Stores the application context when there is one, falling back to ctx itself.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A different context from the stored one replaces the manager, so the old manager's queue
        // and window are no longer reachable through getInstance.
        if (instance == null || instance.context != app) {
            instance = new PopViewManager(app);
        }
        return instance;
    }

    public void onScreenOn() {
        List<BasePopChecker> list = new ArrayList<>();
        for (String type : SCREEN_ON_TYPES) {
            // A type the factory returns null for is simply left out of the sequence.
            BasePopChecker c = factory.createChecker(type, this);
            if (c != null) {
                list.add(c);
            }
        }
        boolean card = false;
        try {
            // Any runtime failure while reading the config leaves card false, so popups show in
            // full form.
            card = AppConfig.getConfig(context).getPopConfig().cardForm;
        } catch (RuntimeException e) {
            Log.w(TAG, "no pop config", e);
        }
        run(list, card);
    }

    /** The screen went off: pending checks stop and the popup closes. */
    public void onScreenOff() {
        // Clearing running makes any later callback from a pending checker a no-op, since it no
        // longer matches.
        synchronized (this) {
            queue.clear();
            running = null;
        }
        handler.removeCallbacks(timeout);
        dismiss();
    }

    public void onAppInstalled(String pkg) {
        List<BasePopChecker> list = new ArrayList<>();
        // An install always checks one checker for that package and shows the result in full form.
        list.add(new AppInfoPopChecker(this, pkg));
        run(list, false);
    }

    /** Checks and shows the popup of one type (WIFI_CONNECTED is the wifi popup). */
    public void showPop(String type) {
        // A null type never reaches the factory and is logged like an unknown type.
        BasePopChecker c = type == null ? null : factory.createChecker(type, this);
        if (c == null) {
            Log.d(TAG, "no checker for " + type);
            return;
        }
        List<BasePopChecker> list = new ArrayList<>();
        list.add(c);
        run(list, false);
    }

    private void run(List<BasePopChecker> checkers, boolean card) {
        synchronized (this) {
            // Busy means a popup is on screen or a check is pending; the new trigger's checkers
            // are dropped, not queued.
            if (current != null || running != null) {
                Log.d(TAG, "busy, trigger ignored");
                return;
            }
            queue.clear();
            queue.addAll(checkers);
            cardForm = card;
        }
        // Called after the lock is released; next takes the lock again itself.
        next();
    }

    private void next() {
        BasePopChecker c;
        synchronized (this) {
            // Removing from the front runs checkers in list order; an empty queue leaves running
            // null and ends the trigger with nothing shown.
            running = queue.isEmpty() ? null : queue.remove(0);
            c = running;
        }
        // Always cancels the previous checker's timeout first, so at most one timeout is pending.
        handler.removeCallbacks(timeout);
        if (c != null) {
            handler.postDelayed(timeout, CHECK_TIMEOUT);
            // start runs on whatever thread called next: a trigger's caller, or the main thread
            // after a failure.
            c.start();
        }
    }

    @Override
    public void onPopReady(final BasePopChecker checker, final PopupPage popup) {
        onMain(new Runnable() {
            @Override
            public void run() {
                synchronized (PopViewManager.this) {
                    // A late or timed-out checker's popup is discarded.
                    if (checker != running) {
                        return;
                    }
                    running = null;
                    // Once one checker is ready, the remaining checkers are skipped.
                    queue.clear();
                }
                handler.removeCallbacks(timeout);
                show(popup);
            }
        });
    }

    @Override
    public void onPopFailed(final BasePopChecker checker) {
        onMain(new Runnable() {
            @Override
            public void run() {
                synchronized (PopViewManager.this) {
                    if (checker != running) {
                        return;
                    }
                }
                // next overwrites running with the following checker, or with null when none are
                // left.
                next();
            }
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private void show(PopupPage popup) {
        PopupPage page = popup;
        // initCardInfo must run on the delegate before FakePopup's views read its cardInfo.
        if (cardForm) {
            popup.initCardInfo();
            page = new FakePopup(context, popup);
        }
        View view;
        try {
            // If building the view fails, this popup is skipped; running is already null, so the
            // manager is idle again.
            view = page.getView();
        } catch (RuntimeException e) {
            Log.w(TAG, "popup view failed: " + popup.getPopType(), e);
            return;
        }
        if (view == null) {
            return;
        }
        FrameLayout frame = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 2.0 on a 720 px wide screen, pad is 32 and width is min(600,
        // 656) = 600 px. A width of 0 or less falls back to MATCH_PARENT.
        int pad = (int) (16 * density);
        int width = Math.min((int) (300 * density), context.getResources().getDisplayMetrics().widthPixels - 2 * pad);
        frame.setPadding(pad, pad, pad, pad);
        // addView throws if the view already has a parent, so it is detached from any earlier
        // frame first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE is delivered because of FLAG_WATCH_OUTSIDE_TOUCH below, so a
                // touch outside the popup closes it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for app overlays; older
        // releases use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_TOUCH_MODAL lets touches outside reach the windows below, and NOT_FOCUSABLE keeps
        // key input away from the popup.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(frame, lp);
        } catch (RuntimeException e) {
            // no overlay permission: the popup cannot be drawn over other apps
            Log.w(TAG, "cannot show popup " + popup.getPopType(), e);
            // current stays null, so the next trigger may try again.
            return;
        }
        window = frame;
        current = page;
        Log.d(TAG, "showing " + page.getPopType());
    }

    /** Closes the popup that is shown, if any. */
    public void dismiss() {
        final View w = window;
        // The fields are cleared at once, so the manager counts as idle even before removal runs
        // on the main thread.
        window = null;
        current = null;
        if (w == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                // A failed removal is only logged; the fields are already cleared either way.
                try {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(w);
                } catch (RuntimeException e) {
                    Log.w(TAG, "dismiss", e);
                }
            }
        });
    }
}
