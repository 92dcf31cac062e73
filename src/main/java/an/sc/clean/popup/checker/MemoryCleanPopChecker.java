/*
 * Decides whether to show a memory-clean popup from the used-memory percentage and gathers up to
 * three running apps to list. check takes AppManager's figure and computes its own from MemoryUtil
 * totals when that figure is zero or less. When the configured threshold is reached, it builds and
 * sorts the list synchronously. collectProcesses groups running processes and services by package,
 * keeps installed non-system apps other than this one, and tops up free slots from CpuManager's
 * CPU info. Unlike the CPU checker, it sets no CPU percentages.
 */
package an.sc.clean.popup.checker;

import an.sc.clean.mgr.AppManager;
import app.clean.popup.CleanMemoryPop;
import an.sc.clean.ut.CpuManager;
import an.se.lb.config.AppConfig;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.anti.security.MyApp;
import com.anti.security.constant.Constant;
import com.anti.security.entity.CpuInfoBean;
import com.anti.security.entity.ProcessInfoBean;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.card.MemoryUtil;
import app.card.PopupPage;

public class MemoryCleanPopChecker extends BasePopChecker {
    private List<ProcessInfoBean> processList;
    private Map<String, ProcessInfoBean> processMap;
    /**
     * Used memory as a percent on a 0 to 100 scale, kept from the last check.
     */
    private float memoryPercent=0;

    public MemoryCleanPopChecker(IPopChecker callback) {
        super(callback);
    }

    @Override
    public String getType() {
        return PopType.MEMORY_CLEAN;
    }

    @Override
    protected CheckerState check() {
        memoryPercent = AppManager.getInstance().getUsedMemoryPercent();
        if (memoryPercent <= 0) {
            long total = MemoryUtil.getTotalMemory();
            // Used memory is total minus available, scaled to a percent and truncated by the int
            // cast; for example, total 4000 and available 1000 give 3000 * 100 / 4000 = 75.
            memoryPercent = (int) ((total - MemoryUtil.getAvailableMemory(MyApp.getInstance())) * 100f / total);
        }
        if (memoryPercent >= AppConfig.getConfig(MyApp.getContext()).getPopConfig().getThreshold().memoryThreshold) {
            processList = collectProcesses(MyApp.getContext());
            // Sorting uses ProcessInfoBean's natural ordering once the list holds its final
            // entries.
            Collections.sort(processList);
            return CheckerState.SUCESS;
        } else {
            return CheckerState.FAILED;
        }
    }

    @Override
    public PopupPage createPopup() {
        return new CleanMemoryPop(MyApp.getContext(),processList);
    }

    /**
     * Returns a raw List of ProcessInfoBean with at most three entries. processMap is replaced on
     * every call and keeps every non-whitelisted package seen. All pids found, including
     * whitelisted ones, are tracked in CpuManager before collectCpuInfo is called.
     */
    private List collectProcesses(Context c) {
        processMap = new HashMap<>();
        List<ProcessInfoBean> processList = new ArrayList<>();
        ActivityManager am = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> showLists = am
                .getRunningAppProcesses();
        List<ActivityManager.RunningServiceInfo> services = am
                .getRunningServices(500);
        for (int i = 0; i < showLists.size(); i++) {
            ActivityManager.RunningAppProcessInfo alsm = showLists.get(i);
            if (alsm.pkgList.length > 0) {
                String pname = alsm.pkgList[0];
                // A suffixed name such as "pkg:remote" is reduced to "pkg", so all processes of a
                // package are merged under one key.
                if (pname.contains(":")) {
                    pname = pname.split(":")[0];
                }
                if (TextUtils.isEmpty(pname)) {
                    pname = alsm.processName;
                }

                // This app and whitelisted packages are not listed, though their pids are still
                // tracked.
                if (Constant.whiteList.contains(pname)
                        || pname.equalsIgnoreCase(MyApp.getInstance()
                        .getPackageName())) {
                    CpuManager.getInstance().trackPid(alsm.pid);
                    continue;
                }
                CpuManager.getInstance().trackPid(alsm.pid);
                ProcessInfoBean processInfo = processMap.containsKey(pname) ? processMap.get(pname) : new ProcessInfoBean();
                processInfo.setpName(pname);
                processInfo.getPid().add(alsm.pid);
                // The map is keyed by package, so a later process or service of the same package
                // adds its pid to this entry.
                processMap.put(processInfo.getpName(), processInfo);

            }
        }
        for (int j = 0; j < services.size(); j++) {
            ActivityManager.RunningServiceInfo rsi = services.get(j);
            String pName = rsi.service.getPackageName();
            if (pName.contains(":")) {
                pName = pName.split(":")[0];
            }
            // Only the whitelist is checked for services; this app's own package is skipped later,
            // when the list is built.
            if (Constant.whiteList.contains(pName)) {
                CpuManager.getInstance().trackPid(rsi.pid);
                continue;
            }
            CpuManager.getInstance().trackPid(rsi.pid);
            ProcessInfoBean processInfo = processMap.containsKey(pName) ? processMap.get(pName) : new ProcessInfoBean();
            processInfo.setpName(pName);

            processInfo.getPid().add(rsi.pid);
            processMap.put(processInfo.getpName(), processInfo);
        }
        List<PackageInfo> appList = c.getPackageManager()
                .getInstalledPackages(0);
        // Installed packages are visited in PackageManager's order until three are listed. The
        // entries chosen therefore follow that order rather than memory use.
        for (PackageInfo packageInfo : appList) {
            if (processList.size() >= 3)
                break;
            String key = packageInfo.packageName;
            if (!processMap.containsKey(key))
                continue;
            ProcessInfoBean processInfo = processMap
                    .get(key);
            String appName = packageInfo.applicationInfo.loadLabel(
                    c.getPackageManager()).toString();
            processInfo.setAppName(appName);
            processInfo.setVersion(packageInfo.versionName);
            processInfo.setInstallTime(packageInfo.firstInstallTime);
            // The type holds just the FLAG_SYSTEM bit, zero for a non-system app.
            processInfo
                    .setType(packageInfo.applicationInfo.flags
                            & ApplicationInfo.FLAG_SYSTEM);
            if (processInfo.isSystemProcess()) {
                continue;
            }
            if (processInfo.getpName().equals(
                    MyApp.getInstance().getPackageName()))
                continue;

            processList.add(processInfo);

        }

        // top the list up to three entries from the collected CPU info
        int cpuStart = showLists.size() + services.size();
        // collectCpuInfo receives the list as it stands; entries from getCpuInfoMap then fill any
        // remaining slots up to three.
        CpuManager.getInstance().collectCpuInfo(am, cpuStart, processList,
                false);
        Map<Integer, CpuInfoBean> map = CpuManager.getInstance().getCpuInfoMap();
        for (Integer key : map.keySet()) {
            if (processList.size() >= 3)
                break;
            CpuInfoBean info = map.get(key);
            ProcessInfoBean processInfo = new ProcessInfoBean();
            processInfo.setAppName(info.getDescribe());
            processInfo.setMemorySize(info.getMemSize());
            // Entries taken from CPU info are given type 3 and carry only a description and a
            // memory size, with no package name.
            processInfo.setType(3);
            processList.add(processInfo);
        }
        return processList;
    }
}
