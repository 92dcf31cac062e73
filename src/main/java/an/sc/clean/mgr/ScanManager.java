/*
 * Runs one security scan at a time on its own thread and keeps the result in volatile fields that
 * the getters read. Each run carries the generation it started with, checks it before every
 * publishing step, and quits once it is stale, so an old run can neither report nor overwrite a
 * newer result. Results are published stage by stage, viruses and risks first, then privacy, then
 * junk, and each field is swapped whole rather than edited. scheduleScan and the clear and ignore
 * methods later edit the kept result in the same swapping way.
 */
package an.sc.clean.mgr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anti.security.Iface.JunkCallBack;
import com.anti.security.MyApp;
import com.anti.security.entity.AppEntity;
import com.dr.avl.AvlEngine;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.Iface.IProcessStateChange.StageType;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity.SecurityLevel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import an.sc.clean.pref.SettingsPreferences;
import app.card.ApkJunkItem;
import app.card.AppInfoProvider;
import app.card.CpuTempReader;
import app.card.SearchHistoryItem;

/**
 * The security scan: viruses and risks (every installed package judged by the engine; risks also
 * take the apps that may read SMS or call logs), privacy (clipboard, search and browsing history as
 * the SettingsPreferences toggles ask) and junk (CleanManager). It runs on a background thread and reports on the main thread in stage order.
 * A finished scan stores its level ("SECURITY_LEVEL", the enum's name), "LAST_SCAN_TIME" and the
 * problem count in SettingsPreferences. A full scan also judges the APK files lying on storage.
 */
public class ScanManager {
    /**
     * Content URIs of the browser's search and bookmark tables; readHistory reads them and the
     * clear methods delete from them, and a device without that provider yields nothing.
     */
    static final Uri SEARCHES = Uri.parse("content://browser/searches");
    static final Uri BOOKMARKS = Uri.parse("content://browser/bookmarks");
    /**
     * An app that asks for either permission counts as sensitive.
     */
    private static final List<String> SENSITIVE = Arrays.asList("android.permission.READ_SMS", "android.permission.READ_CALL_LOG");
    private static ScanManager instance;

    /**
     * Guarded by the instance lock; fullScan is copied at start, so changing it during a run
     * affects only the next scan.
     */
    private boolean scanning, fullScan;
    /** Raised by each start and stop; callbacks of an older run are dropped. */
    private volatile int generation;
    private AppEntity.ProcessType processType;
    /**
     * This class always replaces these with new objects and never edits them in place, so a map or
     * list a caller already holds is not changed by later scans.
     */
    private volatile Map<String, AppInfo> virusApps, privacyRisks;
    private volatile List<AppInfo> sensitiveApps;
    private volatile List<SearchHistoryItem> searchHistory, browsingHistory;
    private volatile String privateText;
    private volatile int extraVirusCount;
    private volatile long junkSize;
    private volatile AppEntity.StatisticResult statisticResult;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    private ScanManager() {
        // Starts with empty results, so the list and map getters never return null.
        reset();
    }

    /** Clears the last result, unless a scan is running. */
    public synchronized void prepareScan() {
        // While a scan runs this does nothing, so the results it has published so far stay.
        if (!scanning) {
            reset();
        }
    }

    private void reset() {
        virusApps = new LinkedHashMap<>();
        privacyRisks = new LinkedHashMap<>();
        sensitiveApps = new ArrayList<>();
        searchHistory = new ArrayList<>();
        browsingHistory = new ArrayList<>();
        privateText = null;
        extraVirusCount = 0;
        junkSize = 0;
    }

    /** Starts a scan (a running one is dropped); the callbacks arrive on the main thread. */
    public synchronized void startScan(final IProcessStateChange callback) {
        scanning = true;
        reset();
        // The new generation makes any earlier run stale at its next check, and fullScan is read
        // under the lock so the thread sees a fixed value.
        final int gen = ++generation;
        final boolean full = fullScan;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScanManager.this.run(callback, gen, full);
            }
        }, "security-scan").start();
    }

    /** Stops a running scan: it reports and stores nothing more. The result so far stays unless !keepResult. */
    public synchronized void stopScan(boolean keepResult) {
        // Raising the generation makes the worker quit at its next check and drops its posted
        // callbacks that have not run; the thread itself is not interrupted.
        generation++;
        scanning = false;
        if (!keepResult) {
            reset();
        }
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    public synchronized void setFullScan(boolean fullScan) {
        this.fullScan = fullScan;
    }

    public synchronized boolean isFullScan() {
        return fullScan;
    }

    public void setProcessType(AppEntity.ProcessType processType) {
        this.processType = processType;
    }

    private void run(IProcessStateChange cb, int gen, boolean full) {
        try {
            Context ctx = MyApp.getContext();
            long start = System.currentTimeMillis();
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onStageChange(StageType.START_VIRUSES);
                }
            });
            PackageManager pm = ctx.getPackageManager();
            // Signatures feed the engine's digest and permissions feed isSensitive, so both flags
            // are needed.
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS);
            AvlEngine engine = AvlEngine.getInstance(ctx);
            Map<String, AppInfo> viruses = new LinkedHashMap<>(), risks = new LinkedHashMap<>();
            List<AppInfo> sensitive = new ArrayList<>();
            // Last progress value posted; -1 makes the first package always post.
            int shown = -1;
            for (int i = 0; i < packages.size(); i++) {
                // Checked per package, so a stop or a new start ends this run within one judge
                // call.
                if (gen != generation) {
                    return;
                }
                PackageInfo p = packages.get(i);
                // The app itself is never judged but still counts toward progress.
                if (!p.packageName.equals(ctx.getPackageName())) {
                    AppInfo app = AppInfoProvider.getAppInfo(ctx, p.packageName);
                    int verdict = engine.judge(p.packageName, signatureDigest(p));
                    if (verdict == AvlEngine.VIRUS) {
                        viruses.put(p.packageName, app);
                        // A fresh copy is published at each find, so getVirusApps shows viruses
                        // while the scan is still running.
                        virusApps = new LinkedHashMap<>(viruses);
                        post(gen, new Runnable() {
                            @Override
                            public void run() {
                                cb.onVirusFound();
                            }
                        });
                    } else if (verdict == AvlEngine.RISK) {
                        risks.put(p.packageName, app);
                    } else if (isSensitive(p)) {
                        sensitive.add(app);
                    }
                }
                // Packages fill 0 to 60 of the bar; e.g. with 200 packages, the 50th gives 50 * 60
                // / 200 = 15. Only a change posts, so there are at most 61 progress callbacks, and
                // an empty list skips the loop with no division.
                final int progress = (i + 1) * 60 / packages.size();
                if (progress != shown) {
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            cb.onProgress(progress);
                        }
                    });
                }
                shown = progress;
            }
            int extra = 0;
            if (full) {
                // A full scan runs the junk scan here and judges each group 2 APK by its archive's
                // package name and file digest; the junk size is reused below instead of scanning
                // again.
                CleanManager.getInstance().scan(null, null);
                for (ApkJunkItem apk : CleanManager.getInstance().getJunkHeads().get(2).junkInfoList) {
                    if (engine.judge(archivePackage(pm, apk.getPath()), fileDigest(apk.getPath())) == AvlEngine.VIRUS) {
                        extra++;
                    }
                }
            }
            // Nothing is published if the run went stale during the APK checks.
            if (gen != generation) {
                return;
            }
            // Replaces the partial map from the loop with the final one and publishes the risks,
            // so the getters agree with the callback.
            virusApps = viruses;
            privacyRisks = risks;
            extraVirusCount = extra;
            final long took = System.currentTimeMillis() - start;
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onVirusScanFinished(viruses, risks, took);
                }
            });

            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onStageChange(StageType.START_PRIVACY);
                }
            });
            SettingsPreferences pref = SettingsPreferences.getInstance();
            // An off toggle gives null or an empty list, which counts as 0 below.
            String clip = pref.isClipboardNeedScan() ? readClipboard(ctx) : null;
            List<SearchHistoryItem> searches = pref.isSearchNeedScan() ? readHistory(ctx, SEARCHES, "search", null, null) : new ArrayList<>();
            // The selection argument is always 0, so only rows that are not bookmarks (visits) are
            // read.
            List<SearchHistoryItem> visits = pref.isBrowsingNeedScan() ? readHistory(ctx, BOOKMARKS, "title", "url", "bookmark = ?") : new ArrayList<>();
            if (gen != generation) {
                return;
            }
            privateText = clip;
            searchHistory = searches;
            browsingHistory = visits;
            sensitiveApps = sensitive;
            // Counted from the fields just set, so it matches what the getters now return.
            final int privacy = getPrivacyItemCount();
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(80);
                }
            });
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onPrivacyScanFinished(privacy);
                }
            });

            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onStageChange(StageType.START_JUNK);
                }
            });
            // A full scan already ran the junk scan above, so its stored size is used; otherwise
            // the junk scan runs now, on this thread.
            final long junk = full ? CleanManager.getInstance().getJunkSize() : CleanManager.getInstance().scan(null, null);
            // The old level is read before the new one is stored so a change can be reported; e.g.
            // stored RISK and a device with nothing found gives SAFETY and a change callback.
            final SecurityLevel old = levelOf(getSecurityLevel());
            // getRiskCount reads the risks and sensitive apps published above, so risky
            // permissions alone raise the level to RISK.
            final SecurityLevel level = levelFor(viruses.size() + extra, getRiskCount(), junk);
            // The final check and the writes share the lock with stopScan and startScan, so a stop
            // either comes first and nothing is stored, or comes after a complete store.
            synchronized (this) {
                if (gen != generation) {
                    return;
                }
                junkSize = junk;
                long now = System.currentTimeMillis();
                pref.setString("SECURITY_LEVEL", level.name());
                pref.setLong("LAST_SCAN_TIME", now);
                // The problem count adds viruses, virus APKs found on storage and risk apps;
                // privacy items and junk are not counted.
                pref.setProblemNums(viruses.size() + extra + getRiskCount());
                AppEntity.StatisticResult result = new AppEntity.StatisticResult();
                result.virusCount = viruses.size() + extra;
                result.riskCount = getRiskCount();
                result.privacyCount = privacy;
                result.junkSize = junk;
                // scanTime runs from the run's start to this store and includes the privacy and
                // junk stages.
                result.scanTime = now - start;
                statisticResult = result;
                scanning = false;
            }
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(100);
                }
            });
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onJunkScanFinished(junk);
                }
            });
            if (old != level) {
                post(gen, new Runnable() {
                    @Override
                    public void run() {
                        cb.onSecurityLevelChange(old, level);
                    }
                });
            }
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onStageChange(StageType.FINISHED);
                }
            });
        } catch (RuntimeException e) {
            // A runtime failure at any step reports onError unless the run is stale; the result
            // fields keep whatever was published before it.
            post(gen, new Runnable() {
                @Override
                public void run() {
                    cb.onError(String.valueOf(e));
                }
            });
        } finally {
            synchronized (this) {
                // Only the current run may clear the flag, so a stale run ending late cannot mark
                // a newer scan as stopped.
                if (gen == generation) {
                    scanning = false;
                }
            }
        }
    }

    /** DANGER with viruses, else RISK with risks, else OPTIMIZABLE with junk, else SAFETY. */
    public static SecurityLevel levelFor(int viruses, int risks, long junk) {
        return viruses > 0 ? SecurityLevel.DANGER : risks > 0 ? SecurityLevel.RISK
                : junk > 0 ? SecurityLevel.OPTIMIZABLE : SecurityLevel.SAFETY;
    }

    private static SecurityLevel levelOf(String name) {
        try {
            return SecurityLevel.valueOf(name);
        } catch (RuntimeException e) {
            // An unknown or corrupt stored name reads as RISK, the same default that
            // getSecurityLevel gives.
            return SecurityLevel.RISK;
        }
    }

    private void post(final int gen, final Runnable r) {
        // The generation check runs on the main thread when the message is handled, so a stop
        // between posting and handling still drops the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    r.run();
                }
            }
        });
    }

    /** The stored level of the last finished scan (RISK before any). */
    public String getSecurityLevel() {
        return SettingsPreferences.getInstance().getString("SECURITY_LEVEL", SecurityLevel.RISK.name());
    }

    public long getLastScanTime() {
        return SettingsPreferences.getInstance().getLong("LAST_SCAN_TIME", 0L);
    }

    /** Stored count of problems (viruses, risks) of the last finished scan. */
    public int getProblemCount() {
        return SettingsPreferences.getInstance().getProblemNums();
    }

    /** Package name -> app, for apps the engine calls a virus. */
    public Map<String, AppInfo> getVirusApps() {
        return virusApps;
    }

    /** Package name -> app, for apps the engine calls a risk. */
    public Map<String, AppInfo> getPrivacyRisks() {
        return privacyRisks;
    }

    /** Apps that ask to read SMS or call logs and are neither a virus nor a risk. */
    public List<AppInfo> getSensitiveApps() {
        return sensitiveApps;
    }

    /** Virus APK files found on storage by a full scan. */
    public int getExtraVirusCount() {
        return extraVirusCount;
    }

    /** Apps the engine calls a risk, then the other apps that ask to read SMS or call logs. */
    public List<AppInfo> getRiskApps() {
        List<AppInfo> apps = new ArrayList<>(privacyRisks.values());
        apps.addAll(sensitiveApps);
        return apps;
    }

    public int getRiskCount() {
        return getRiskApps().size();
    }

    /** Clipboard residue (0 or 1) plus search and browsing history entries. */
    public int getPrivacyItemCount() {
        // E.g. clipboard text plus 3 searches and 2 visits gives 1 + 5 = 6.
        return (privateText != null ? 1 : 0) + getPrivateCount();
    }

    public int getPrivateCount() {
        return searchHistory.size() + browsingHistory.size();
    }

    public int getOtherPrivateCount() {
        // Counts apps, sensitive ones plus those the engine calls a risk, which is the same total
        // as getRiskCount.
        return sensitiveApps.size() + privacyRisks.size();
    }

    /** Text left on the clipboard when the last scan looked, or null. */
    public String getPrivateText() {
        return privateText;
    }

    public long getJunkSize() {
        return junkSize;
    }

    /** The last finished scan's figures (scanTime is its duration in ms); zeros before any. */
    public AppEntity.StatisticResult getStatisticResult() {
        AppEntity.StatisticResult result = statisticResult;
        if (result == null) {
            result = new AppEntity.StatisticResult();
        }
        return result;
    }

    public List<SearchHistoryItem> getSearchHistoryList() {
        return searchHistory;
    }

    public List<SearchHistoryItem> getBrowsingHistoryList() {
        return browsingHistory;
    }

    /** Deletes the browser's search history. */
    public void clearSearchHistory() {
        try {
            MyApp.getContext().getContentResolver().delete(SEARCHES, null, null);
        } catch (RuntimeException e) {
            // no such provider on this device
        }
        // The found list is emptied even if the delete failed or the provider is missing.
        searchHistory = new ArrayList<>();
    }

    /** Leaves the found search history alone and stops counting it. */
    public void ignoreSearchHistory() {
        searchHistory = new ArrayList<>();
    }

    /** Empties the clipboard and deletes the browsing history (not the bookmarks). */
    public void clearPrivacy() {
        Context ctx = MyApp.getContext();
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // clearPrimaryClip exists from API 28; older versions get an empty plain-text clip
            // instead.
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                cm.clearPrimaryClip();
            } else {
                cm.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        }
        privateText = null;
        try {
            // Only rows with bookmark = 0 are deleted, the same rows readHistory read as visits.
            ctx.getContentResolver().delete(BOOKMARKS, "bookmark = ?", new String[]{"0"});
        } catch (RuntimeException e) {
            // no such provider on this device
        }
        browsingHistory = new ArrayList<>();
    }

    /** Runs CleanManager's scan in the background and gives the junk size on the main thread. */
    public void findJunk(final JunkCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call runs on a new thread; because scan is synchronized, overlapping calls
                // run one after another, and each replaces CleanManager's stored result.
                final long size = CleanManager.getInstance().scan(null, null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFindJunk(size);
                    }
                });
            }
        }, "junk-find").start();
    }

    /** Judges a newly installed app at once; a virus or risk joins the last result and the stored level. */
    public void scheduleScan(final AppInfo info, final int notifyId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context ctx = MyApp.getContext();
                String digest = null;
                try {
                    digest = signatureDigest(ctx.getPackageManager().getPackageInfo(info.getPackageName(), PackageManager.GET_SIGNATURES));
                } catch (PackageManager.NameNotFoundException e) {
                    // judged by name only
                }
                int verdict = AvlEngine.getInstance(ctx).judge(info.getPackageName(), digest);
                // The lock orders this read, copy and replace against other synchronized edits, so
                // two installs judged at the same moment both land.
                synchronized (ScanManager.this) {
                    if (verdict == AvlEngine.VIRUS) {
                        Map<String, AppInfo> map = new LinkedHashMap<>(virusApps);
                        if (map.put(info.getPackageName(), info) != null) {
                            return; // already counted (an update or reinstall)
                        }
                        virusApps = map;
                    } else if (verdict == AvlEngine.RISK) {
                        Map<String, AppInfo> map = new LinkedHashMap<>(privacyRisks);
                        if (map.put(info.getPackageName(), info) != null) {
                            return;
                        }
                        privacyRisks = map;
                    } else {
                        return;
                    }
                    SecurityLevel stored = levelOf(getSecurityLevel());
                    SecurityLevel found = verdict == AvlEngine.VIRUS ? SecurityLevel.DANGER : SecurityLevel.RISK;
                    if (found.ordinal() > stored.ordinal()) {
                        SettingsPreferences.getInstance().setString("SECURITY_LEVEL", found.name());
                    }
                    // The problem count rises by one for each newly listed app without a new scan;
                    // the StatisticResult stays as it was.
                    SettingsPreferences.getInstance().setProblemNums(getProblemCount() + 1);
                }
            }
        }, "install-scan-" + notifyId).start();
    }

    public int getCpuTemperature() {
        return CpuTempReader.readTemperature();
    }

    /** °C as shown (the app has no other unit). */
    public int convertTemperature(int celsius) {
        return celsius;
    }

    public String getTemperatureUnit() {
        return "°C";
    }

    private static String archivePackage(PackageManager pm, String path) {
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
            // null when the file is not a readable APK; the engine then gets a null name.
            return archive == null ? null : archive.packageName;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isSensitive(PackageInfo p) {
        // System apps are never flagged, and neither are apps that request no permissions.
        boolean system = p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        if (system || p.requestedPermissions == null) {
            return false;
        }
        return !Collections.disjoint(SENSITIVE, Arrays.asList(p.requestedPermissions));
    }

    private static String readClipboard(Context ctx) {
        try {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm == null ? null : cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            // Only the first item counts; coerceToText turns a URI or intent item into text, and
            // empty text counts as no residue.
            CharSequence text = clip.getItemAt(0).coerceToText(ctx);
            return TextUtils.isEmpty(text) ? null : text.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Rows of a browser history table (those where the selection's column is 0, if given): content from the first column (else the url column), with date. */
    static List<SearchHistoryItem> readHistory(Context ctx, Uri uri, String column, String urlColumn, String selection) {
        List<SearchHistoryItem> items = new ArrayList<>();
        // The date column is always requested; the url column only when one is given.
        String[] projection = urlColumn == null ? new String[]{column, "date"} : new String[]{column, urlColumn, "date"};
        try {
            Cursor c = ctx.getContentResolver().query(uri, projection, selection, selection == null ? null : new String[]{"0"}, null);
            try {
                int textAt = c == null ? -1 : c.getColumnIndex(column);
                int urlAt = c == null || urlColumn == null ? -1 : c.getColumnIndex(urlColumn);
                int dateAt = c == null ? -1 : c.getColumnIndex("date");
                while (c != null && c.moveToNext()) {
                    String url = urlAt < 0 ? null : c.getString(urlAt);
                    String text = textAt < 0 ? null : c.getString(textAt);
                    // A row with no text falls back to its url, and a row with neither is skipped.
                    if (TextUtils.isEmpty(text)) {
                        text = url;
                    }
                    if (!TextUtils.isEmpty(text)) {
                        // A missing date column gives 0.
                        items.add(new SearchHistoryItem(text, dateAt < 0 ? 0 : c.getLong(dateAt), url));
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (RuntimeException e) {
            // provider absent or unreadable: nothing to count
        }
        // Rows read before a failure are still returned.
        return items;
    }

    public static String signatureDigest(PackageInfo p) {
        // Only the first signature is hashed; an unsigned package gives null.
        return p.signatures == null || p.signatures.length == 0 ? null : sha256(p.signatures[0].toByteArray());
    }

    private static String fileDigest(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] buf = new byte[8192];
                // Hashes the whole file in 8 KB chunks; an unreadable file gives null.
                for (int n; (n = in.read(buf)) > 0; ) {
                    md.update(buf, 0, n);
                }
                return hex(md.digest());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String sha256(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Two lower-case hex digits per byte, so a SHA-256 digest becomes 64 characters; %02x
            // prints a negative byte as its unsigned value, e.g. -1 as ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
