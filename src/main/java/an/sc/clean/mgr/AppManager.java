/*
 * Gathers device figures and acts on other apps. getRunningApps merges running processes and
 * services into one entry per package, fills each entry from the package manager and CpuManager,
 * and sorts them; killApps then stops such entries and sums their memory. One lazily made instance
 * also holds an AssetStore, which copies a bundled asset out once and reuses the copy, and a
 * NetworkListener that reruns BackgroudWorkService's task types when the network returns.
 */
package an.sc.clean.mgr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.anti.security.MyApp;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.ProcessInfoBean;
import com.anti.security.service.BackgroudWorkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import an.sc.clean.ut.CpuManager;
import app.card.PrefsHelper;

/** Running apps and memory, plus the asset store and the network listener the app shares. */
public class AppManager {
    /**
     * 30 minutes in ms: 30 * 60 * 1000 = 1,800,000; the L keeps the product a long.
     */
    private static final long AD_PAUSE = 30L * 60 * 1000;
    private static AppManager instance;

    public interface NetworkListener {
        void onNetworkConnected(Context context);
    }

    /** Copies bundled assets to the files dir, where other apps (a share target) can be given them. */
    public static class AssetStore {
        public String getFilePath(String assetName) {
            Context context = MyApp.getContext();
            File out = new File(context.getFilesDir(), assetName);
            // A zero-length file is treated as missing and copied again; any other existing copy
            // is reused as it is.
            if (out.isFile() && out.length() > 0) {
                return out.getAbsolutePath();
            }
            try {
                InputStream in = context.getAssets().open(assetName);
                try {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            os.write(buf, 0, n);
                        }
                        return out.getAbsolutePath();
                    } finally {
                        os.close();
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, such as a missing asset or a full disk, removes the partial file,
                // so the check above never reuses half a copy. The null result tells the caller
                // there is no path.
                out.delete();
                return null;
            }
        }
    }

    private final AssetStore assetStore = new AssetStore();
    /** Back online: each task type runs (a queued one, or a new one that checks its own time), as at the service's start. */
    private final NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onNetworkConnected(Context context) {
            TaskManager tasks = BackgroudWorkService.getTasks(context);
            for (AppEntity.TaskType type : AppEntity.TaskType.values()) {
                if (type != AppEntity.TaskType.NET_CONNETED) {
                    BackgroudWorkService.run(tasks, context, type);
                }
            }
        }
    };

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public NetworkListener getNetworkListener() {
        return networkListener;
    }

    public AssetStore getAssetStore() {
        return assetStore;
    }

    /** Used share of the device's memory in percent, 0 when the system does not say. */
    public int getUsedMemoryPercent() {
        ActivityManager am = (ActivityManager) MyApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Used = total - available; e.g. 4,000 MB total and 1,000 MB available gives 3,000 * 100 /
        // 4,000 = 75. Multiplying before dividing keeps the integer result from rounding down to
        // 0.
        return mi.totalMem <= 0 ? 0 : (int) ((mi.totalMem - mi.availMem) * 100 / mi.totalMem);
    }

    /** Installed user apps that have processes or services running, by package, heaviest first. */
    public List<ProcessInfoBean> getRunningApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, ProcessInfoBean> map = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                // Each process is filed under its first package, or under its process name when it
                // lists none.
                addPid(map, p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName, p.pid);
            }
        }
        // Services add their pids too, capped at 500 entries; a package seen both ways still has
        // one entry, because addPid merges by package.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(500);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo s : services) {
                addPid(map, s.service.getPackageName(), s.pid);
            }
        }
        // The app's own package is dropped after merging, so none of its processes or services is
        // reported.
        map.remove(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        List<ProcessInfoBean> apps = new ArrayList<>();
        for (ProcessInfoBean bean : map.values()) {
            PackageInfo info;
            try {
                // A package that cannot be looked up, for example one uninstalled since the
                // listing, is left out.
                info = pm.getPackageInfo(bean.getpName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            // The stored type is the masked FLAG_SYSTEM bit, 0 for a user app; entries that
            // isSystemProcess accepts are skipped.
            bean.setType(info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
            if (bean.isSystemProcess()) {
                continue;
            }
            bean.setAppName(info.applicationInfo.loadLabel(pm).toString());
            bean.setVersion(info.versionName);
            bean.setInstallTime(info.firstInstallTime);
            long kb = 0;
            // Memory is the sum of the values CpuManager.readPss gives for all of the package's
            // pids; killApps treats this sum as KB.
            for (long k : CpuManager.readPss(am, bean.getPid())) {
                kb += k;
            }
            bean.setMemorySize(kb);
            apps.add(bean);
        }
        // A CPU share needs two readings: a first one for pids not followed yet, then a short span.
        for (ProcessInfoBean bean : apps) {
            for (int pid : bean.getPid()) {
                CpuManager.getInstance().trackPid(pid);
            }
        }
        try {
            // The 250 ms wait lets the CPU counters move between the two readings and is skipped
            // when there are no apps. It blocks the calling thread, so this method belongs off the
            // main thread.
            Thread.sleep(apps.isEmpty() ? 0 : 250);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the CPU figures are read
            // anyway.
            Thread.currentThread().interrupt();
        }
        for (ProcessInfoBean bean : apps) {
            bean.setPecentCPU(CpuManager.getInstance().getCpuPercent(bean.getPid()));
        }
        Collections.sort(apps);
        return apps;
    }

    private static void addPid(Map<String, ProcessInfoBean> map, String name, int pid) {
        if (name == null) {
            return;
        }
        // A process name such as pkg:remote is cut at the colon to its package, so all processes
        // of one app share one entry.
        String pkg = name.split(":")[0];
        if (pkg.isEmpty() || Constant.whiteList.contains(pkg)) {
            return;
        }
        ProcessInfoBean bean = map.get(pkg);
        if (bean == null) {
            bean = new ProcessInfoBean();
            bean.setpName(pkg);
            map.put(pkg, bean);
        }
        // A pid seen both as a process and as a service is kept once.
        if (!bean.getPid().contains(pid)) {
            bean.getPid().add(pid);
        }
    }

    /** Stops the apps' background processes; returns the memory they held, in bytes. */
    public long killApps(Context context, List<ProcessInfoBean> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long freed = 0;
        for (ProcessInfoBean app : apps) {
            // Entries without a package name, and the app itself, are passed over and add nothing
            // to the total.
            if (app.getpName() == null || app.getpName().equals(context.getPackageName())) {
                continue;
            }
            am.killBackgroundProcesses(app.getpName());
            // The total comes from the stored size, KB times 1024, whatever the kill achieved;
            // e.g. 2,048 KB counts as 2,097,152 bytes.
            freed += app.getMemorySize() * 1024;
        }
        return freed;
    }

    /** Ad stand-in: no network ad is loaded; the request is only logged. */
    public void preloadAd(String placement) {
        Log.i("AppManager", "ad place (stand-in, nothing loaded): " + placement);
    }

    /** True when no start-page ad was shown in the last 30 minutes ("SCREEN_AD_SHOW_TIME"). */
    public boolean isRecentLauncher() {
        return System.currentTimeMillis() - PrefsHelper.getLong(MyApp.getContext(), "SCREEN_AD_SHOW_TIME") >= AD_PAUSE;
    }
}
