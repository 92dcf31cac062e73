/*
 * Runs one shared instance's storage scan on a worker thread and posts progress to the main
 * thread. The result is published as the heads list that getJunkHeads, getJunkSize, needsClean and
 * clean read. startScan stops async scans from overlapping with an atomic flag, while scan and
 * clean are synchronized, so a direct scan, as ScanManager makes, and a clean never interleave.
 * Each found file becomes an ApkJunkItem in the group whose index in heads matches.
 */
package an.sc.clean.mgr;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.anti.security.Iface.CleanScanCallBack;
import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.entity.JunkHeadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.card.ApkJunkItem;

/**
 * Finds junk on the device's storage in three groups: 0 the app's cache dirs, 1 temporary and log
 * files (*.tmp, *.temp, *.log), 2 leftover APK files, the last two under external storage and the
 * app's files dirs. The lists hold the last scan's result until clean() deletes them.
 */
public class CleanManager {
    /**
     * Deepest directory level the walk enters below a root, so very deep trees are cut off.
     */
    private static final int MAX_DEPTH = 8;
    private static CleanManager instance;
    /**
     * Set only by startScan and cleared when its worker ends, even on failure; a direct scan()
     * call leaves it alone.
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    private volatile List<JunkHeadInfo> heads;
    private volatile boolean scanned;

    public static synchronized CleanManager getInstance() {
        if (instance == null) {
            instance = new CleanManager();
        }
        return instance;
    }

    /** Starts a scan on a background thread, callbacks on the main thread; false while one runs. */
    public boolean startScan(final CleanScanCallBack callBack) {
        // compareAndSet lets exactly one caller start a scan; another caller gets false and
        // receives no callbacks.
        if (!scanning.compareAndSet(false, true)) {
            return false;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onScanStart();
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The finally clears the flag before posting the closing callbacks, so
                    // isScanning is already false when onAllFinish runs; both closing callbacks
                    // come even if the scan throws.
                    scan(callBack, main);
                } finally {
                    scanning.set(false);
                    if (callBack != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onRefresh();
                            }
                        });
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onAllFinish();
                            }
                        });
                    }
                }
            }
        }, "junk-scan").start();
        return true;
    }

    public boolean isScanning() {
        return scanning.get();
    }

    /** The groups of the last scan (three empty ones before any). */
    public List<JunkHeadInfo> getJunkHeads() {
        // Before any scan, and again after clean, the list holds three empty groups in group
        // order.
        if (heads == null) {
            heads = emptyHeads(MyApp.getContext());
        }
        return heads;
    }

    public long getJunkSize() {
        long total = 0;
        for (JunkHeadInfo head : getJunkHeads()) {
            total += head.getTotal();
        }
        return total;
    }

    /** No junk scan has run yet, or the last one found junk. */
    public boolean needsClean() {
        // E.g. before the first scan scanned is false, so this returns true even though the size
        // is 0; after a scan that finds 0 bytes it returns false.
        return !scanned || getJunkSize() > 0;
    }

    /** Deletes every file the last scan found; returns the bytes freed (files gone since count none). */
    public synchronized long clean() {
        long freed = 0;
        for (JunkHeadInfo head : getJunkHeads()) {
            for (ApkJunkItem item : head.junkInfoList) {
                File f = new File(item.getPath());
                // Each item counts the size it had at scan time, not the file's current size; a
                // file that fails to delete adds nothing.
                if (f.exists() && delete(f)) {
                    freed += item.getSize();
                }
            }
        }
        // The result is replaced by empty groups even when some deletes failed, so leftovers show
        // again only after a new scan.
        heads = emptyHeads(MyApp.getContext());
        return freed;
    }

    /** Scans on the calling thread and keeps the result; returns the junk size in bytes. */
    synchronized long scan(CleanScanCallBack callBack, Handler main) {
        Context context = MyApp.getContext();
        List<JunkHeadInfo> found = emptyHeads(context);
        Set<String> cacheDirs = new HashSet<>();
        // Group 0 holds every entry directly inside the internal and external cache dirs, each
        // sized recursively. The set skips a dir listed twice and is passed to walk, so these dirs
        // are not counted again in groups 1 and 2.
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            if (dir == null || !cacheDirs.add(dir.getAbsolutePath())) {
                continue;
            }
            File[] children = dir.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                long size = sizeOf(children[i]);
                if (size > 0) {
                    add(found.get(0), children[i], size, callBack, main);
                }
            }
        }
        List<String> roots = new ArrayList<>();
        // A root inside one already walked is skipped; e.g. the app's external files dir lies
        // under external storage, so its files are not found twice. Adding File.separator keeps
        // /a/bc from counting as inside /a/b.
        for (File root : new File[]{Environment.getExternalStorageDirectory(), context.getExternalFilesDir(null), context.getFilesDir()}) {
            if (root == null || !root.isDirectory()) {
                continue;
            }
            String path = root.getAbsolutePath();
            boolean inside = false;
            for (String r : roots) {
                inside |= path.equals(r) || path.startsWith(r + File.separator);
            }
            if (!inside) {
                roots.add(path);
                walk(root, 0, cacheDirs, found, callBack, main);
            }
        }
        // The new result is published only when the whole scan is done, so readers never see
        // half-filled groups.
        heads = found;
        scanned = true;
        long total = 0;
        for (JunkHeadInfo head : found) {
            total += head.getTotal();
        }
        return total;
    }

    private void walk(File dir, int depth, Set<String> skip, List<JunkHeadInfo> found, CleanScanCallBack callBack, Handler main) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            File f = children[i];
            if (f.isDirectory()) {
                // Dirs in the skip set (the group 0 cache dirs) and dirs past MAX_DEPTH are not
                // entered; depth 0 is the root's own children.
                if (depth < MAX_DEPTH && !skip.contains(f.getAbsolutePath())) {
                    walk(f, depth + 1, skip, found, callBack, main);
                }
                continue;
            }
            int group = groupOf(f.getName());
            // Group 0 here means no match, because cache entries come only from the cache-dir
            // pass.
            if (group > 0) {
                add(found.get(group), f, f.length(), callBack, main);
            }
        }
    }

    /** 1 for temporary and log files, 2 for APK files, 0 otherwise. */
    public static int groupOf(String fileName) {
        // Locale.US keeps the lower-casing the same in every locale, so FILE.LOG becomes file.log
        // even under a Turkish locale.
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")) {
            return 1;
        }
        return name.endsWith(".apk") ? 2 : 0;
    }

    private static void add(JunkHeadInfo head, File f, long size, final CleanScanCallBack callBack, Handler main) {
        head.junkInfoList.add(new ApkJunkItem(f.getAbsolutePath(), f.getName(), size));
        if (callBack != null) {
            final String path = f.getAbsolutePath();
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onScanFileChange(path);
                }
            });
        }
    }

    private static List<JunkHeadInfo> emptyHeads(Context context) {
        List<JunkHeadInfo> list = new ArrayList<>();
        // This order sets the group indices 0 cache, 1 temporary, 2 APK, which scan, groupOf and
        // ScanManager's get(2) depend on.
        list.add(new JunkHeadInfo(context.getString(R.string.junk_group_cache), R.drawable.icon_garbage));
        list.add(new JunkHeadInfo(context.getString(R.string.junk_group_temp), R.drawable.notification_junk));
        list.add(new JunkHeadInfo(context.getString(R.string.junk_group_apk), R.drawable.pop_unused_icon));
        return list;
    }

    private static long sizeOf(File f) {
        // A file's size is its length; a dir's size is the sum of everything below it, with no
        // depth limit.
        if (!f.isDirectory()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }

    private static boolean delete(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        // Children are deleted first because a dir must be empty to delete; a file that is already
        // gone also counts as success.
        return f.delete() || !f.exists();
    }
}
