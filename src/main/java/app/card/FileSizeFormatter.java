/*
 * Mostly stateless helpers shared across the app. unit() picks a 1024-based unit, and
 * formatSizeValue and formatSizeUnit both use it, so the two parts always agree. The toolbar
 * notification's on/off choice lives in preferences; updateToolbarNotification stores it and then
 * posts or cancels the notification, and setEnabled and onHomePressed both go through it. The
 * locker tip check writes its own timestamp. App icons stay in a static map, locked on itself,
 * until release clears it.
 */
package app.card;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;

import an.sc.clean.act.smmain;
import an.sc.clean.pref.SettingsPreferences;

import com.anti.security.R;
import com.anti.security.constant.Constant;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Size formatting, plus small app-wide helpers: the ongoing toolbar notification, sharing, the
 * app-locker tip rule and a cache of app icons.
 */
public class FileSizeFormatter {
    static final String PREF_TOOLBAR = "toolbar_notification";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long LOCKER_TIP_INTERVAL = 24L * 60 * 60 * 1000;
    public static final int TOOLBAR_ID = 7001;
    static final String CHANNEL = "toolbar";
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    /**
     * Icons by package name, shared by every caller, so each access locks on the map itself.
     */
    private static final Map<String, Drawable> ICONS = new HashMap<String, Drawable>();

    /**
     * Index into UNITS. It divides by 1024 until the value is below 1024 or the unit is TB: 1536 →
     * 1.5 → 1 (KB), 1023 → 0 (B), and anything of 1024 TB or more stays at TB.
     */
    private static int unit(long bytes) {
        int i = 0;
        double v = bytes;
        while (v >= 1024 && i < UNITS.length - 1) {
            v /= 1024;
            i++;
        }
        return i;
    }

    /** The number part, e.g. "1.5" for 1536 bytes (one decimal at most). */
    public static String formatSizeValue(long bytes) {
        // Negative sizes show as 0 B. US symbols force a dot as decimal separator in any default
        // locale, and "0.#" drops a zero fraction, so 2048 gives "2".
        bytes = Math.max(0, bytes);
        double v = bytes / Math.pow(1024, unit(bytes));
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    /** The unit part, e.g. "KB" for 1536 bytes. */
    public static String formatSizeUnit(long bytes) {
        return UNITS[unit(Math.max(0, bytes))];
    }

    /**
     * Value and unit joined by a space, so 1536 gives "1.5 KB".
     */
    public static String formatSize(long bytes) {
        return formatSizeValue(bytes) + " " + formatSizeUnit(bytes);
    }

    /**
     * True only when connected and of Wi-Fi type; false with no active network or no Context.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = NetworkChecker.activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Offers the image (with the text and subject) to the apps that can send it. */
    public static void shareImage(Context context, String imagePath, String text, String title, String subject, String chooserTitle) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TITLE, title);
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The file must exist at call time, not just have a path; otherwise the share falls back
        // to plain text.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            send.setType("image/*");
            // getUriForFile throws unless a FileProvider is declared with the package name plus
            // ".files" as authority. The read grant lets the chosen app open the content URI.
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(imagePath)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, chooserTitle);
        // NEW_TASK lets a non-Activity Context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can take the share, only a warning is logged.
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            LogHelper.warn("nothing can share: " + e);
        }
    }

    /** Remembers the choice and shows or removes the ongoing notification. */
    public static void updateToolbarNotification(Context context, boolean enabled) {
        // The choice is saved before the manager check, so it persists even when no notification
        // can be posted.
        PrefsHelper.putBoolean(context, PREF_TOOLBAR, enabled);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (!enabled) {
            nm.cancel(TOOLBAR_ID);
            return;
        }
        Notification.Builder builder;
        // From API 26 a notification must name a channel, so the low-importance channel is created
        // before the builder uses its id.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Toolbar", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        String text = "Tap to open";
        // Used share: with a total of 4 GB and 1 GB available, 3 GB × 100f / 4 GB = 75%. When the
        // total is 0 the text stays "Tap to open", which also avoids dividing by zero.
        long total = MemoryUtil.getTotalMemory();
        if (total > 0) {
            text = "Memory used: " + (int) ((total - MemoryUtil.getAvailableMemory(context)) * 100f / total) + "%";
        }
        Intent off = new Intent(context, smmain.class);
        // The action opens smmain with the persistPush source extra; tapping the notification body
        // opens smmain with no extras.
        off.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.persistPush);
        builder.setSmallIcon(R.drawable.notification_default)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(activityIntent(context, 0, new Intent(context, smmain.class)))
                .addAction(0, "Turn off", activityIntent(context, 1, off));
        // Because the id is fixed, each call replaces the earlier notification rather than adding
        // another.
        nm.notify(TOOLBAR_ID, builder.build());
    }

    private static PendingIntent activityIntent(Context context, int code, Intent intent) {
        // CLEAR_TOP brings an existing smmain forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes 0 and 1 keep the two PendingIntents apart. Both target smmain and differ
        // only in extras, so with one code they would share a PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite its extras.
        return PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The remembered choice; on until the user turns it off. */
    public static boolean isToolbarNotificationEnabled() {
        Context context = BaseApp.getContext();
        // Defaults to true, so with no stored choice the notification counts as on; without an
        // application Context it reports off.
        return context != null && PrefsHelper.getBoolean(context, PREF_TOOLBAR, true);
    }

    /** Same as updateToolbarNotification: refreshes the notification's figures when on. */
    public static void setEnabled(Context context, boolean enabled) {
        updateToolbarNotification(context, enabled);
    }

    public static boolean isEnabled() {
        return isToolbarNotificationEnabled();
    }

    /** Leaving for the home screen refreshes the ongoing notification's figures. */
    public static void onHomePressed(Context context) {
        // Only refreshes the notification; it never turns it back on after the user turned it off.
        if (isToolbarNotificationEnabled()) {
            updateToolbarNotification(context, true);
        }
    }

    /**
     * The app-locker tip shows while the locker was never opened, at most once a day since it was
     * last shown or answered.
     */
    public static boolean shouldShowLockerTip(Context context) {
        SettingsPreferences pref = SettingsPreferences.getInstance();
        // Once the locker has been entered, the tip is never shown again.
        if (pref.isAppLockerEntered()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // If less than 24 hours have passed since the stored time, there is no tip.
        if (now - pref.getApplockTipDialogLastShowTime() < LOCKER_TIP_INTERVAL) {
            return false;
        }
        // Returning true also stores the time, so a second call within a day returns false whether
        // or not the tip was actually shown.
        pref.setApplockTipDialogLastShowTime(now);
        return true;
    }

    /** Drops the cached icons (the main screen calls this when it is destroyed). */
    public static void release(Context context) {
        synchronized (ICONS) {
            ICONS.clear();
        }
    }

    /** Shows the package's icon (cached), or the default icon when it is not installed. */
    public static void loadAppIcon(Context context, String packageName, PackageManager pm, ImageView view) {
        Drawable icon;
        // Lookup and load happen under one lock, so two threads asking for the same package load
        // its icon only once.
        synchronized (ICONS) {
            icon = ICONS.get(packageName);
            if (icon == null) {
                try {
                    icon = pm.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    icon = pm.getDefaultActivityIcon();
                }
                ICONS.put(packageName, icon);
            }
        }
        // The view is set outside the lock; passing a null view just fills the cache.
        if (view != null) {
            view.setImageDrawable(icon);
        }
    }
}
