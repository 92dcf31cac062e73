/*
 * Samples CPU and memory use from /proc files and ActivityManager. Whole-CPU shares compare two
 * {total, idle} readings of /proc/stat: either the stored last sample (sampleCpu), or two readings
 * taken a short sleep apart (readTotalCpuPercent). For each tracked pid it keeps a base of process
 * and total jiffies. Every reading through pidPercent returns the share since that base and
 * replaces it, so a pid's first reading only sets its base and gives 0, and each later
 * getCpuPercent or collectCpuInfo call measures only the span since the previous one. The
 * synchronized instance methods share these fields, while the static parsers hold no state.
 */
package an.sc.clean.ut;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.Process;

import com.anti.security.MyApp;
import com.anti.security.entity.CpuInfoBean;
import com.anti.security.entity.ProcessInfoBean;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CPU use from /proc. Shares are measured between two samples: the whole CPU from /proc/stat, one
 * process from /proc/<pid>/stat against the /proc/stat total over the same span. The parsing sits
 * in small static methods that take the file text.
 */
public class CpuManager {
    private static CpuManager instance;
    /**
     * Last {total, idle} sample of /proc/stat, null until the first sample parses.
     */
    private long[] lastStat;
    /**
     * Stays 0 until two samples have been taken.
     */
    private int totalCpuPercent;
    /**
     * Insertion order is kept, so when collectCpuInfo reaches maxCount the earliest tracked pids
     * are the ones described.
     */
    private final Set<Integer> tracked = new LinkedHashSet<>();
    /** pid -> {process jiffies, total jiffies} at its last reading. */
    private final Map<Integer, long[]> pidBase = new HashMap<>();
    /**
     * Replaced by a new map on each collectCpuInfo call, and the getter hands out that map itself.
     */
    private Map<Integer, CpuInfoBean> cpuInfoMap = new LinkedHashMap<>();

    public static synchronized CpuManager getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new CpuManager();
        }
        return instance;
    }

    /** Takes a /proc/stat sample; the share is measured against the previous one. Returns this. withPids is unused. */
    public synchronized CpuManager sampleCpu(boolean withPids) {
        long[] now = parseStat(readFile("/proc/stat"));
        // A failed read keeps the previous sample and share rather than resetting them.
        if (now != null) {
            if (lastStat != null) {
                // Example: total going from 1000 to 1200 and idle from 800 to 900 gives 200 total
                // and 100 busy, so 50%.
                totalCpuPercent = percent(lastStat, now);
            }
            lastStat = now;
        }
        return this;
    }

    /** Busy share (%) of the whole CPU between the last two samples. */
    public synchronized int getTotalCpuPercent() {
        return totalCpuPercent;
    }

    /** Busy share (%) of the whole CPU over a short span: 250 ms when longSpan, else 100 ms. */
    public static int readTotalCpuPercent(boolean longSpan) {
        long[] a = parseStat(readFile("/proc/stat"));
        try {
            // Blocks the calling thread for the span and reads or writes no instance state.
            Thread.sleep(longSpan ? 250 : 100);
        } catch (InterruptedException e) {
            // An interruption ends the wait early but keeps the flag set, and the second sample is
            // still taken over the shorter span.
            Thread.currentThread().interrupt();
        }
        long[] b = parseStat(readFile("/proc/stat"));
        return a == null || b == null ? 0 : percent(a, b);
    }

    /** Follows the process, taking a first reading for later shares. */
    public synchronized void trackPid(int pid) {
        // A pid already tracked with a base keeps it, so repeating this call does not shorten the
        // next measured span.
        if (tracked.add(pid) || !pidBase.containsKey(pid)) {
            pidPercent(pid, parseStat(readFile("/proc/stat")));
        }
    }

    /** Summed CPU share (%) of the processes since their last reading. */
    public synchronized int getCpuPercent(List<Integer> pids) {
        long[] now = parseStat(readFile("/proc/stat"));
        int sum = 0;
        // Duplicate pids are read once each, so a pid listed twice does not renew its base a
        // second time.
        for (Integer pid : new LinkedHashSet<>(pids)) {
            sum += pidPercent(pid, now);
        }
        // Shares are summed and then capped: 70% and 50% give 100, not 120.
        return Math.min(sum, 100);
    }

    /**
     * Gives each bean the memory (PSS, KB) of its processes, and describes the tracked processes
     * that neither a given bean nor an installed package claims (at most maxCount of them): name
     * from the running lists, memory, CPU share. This app's own process only when includeSelf.
     * Processes no longer running are dropped from tracking.
     */
    public synchronized void collectCpuInfo(ActivityManager am, int maxCount, List<ProcessInfoBean> claimed, boolean includeSelf) {
        // Pids that belong to any given bean are left out of the tracked-process descriptions
        // below.
        Set<Integer> claimedPids = new HashSet<>();
        if (claimed != null) {
            for (ProcessInfoBean bean : claimed) {
                claimedPids.addAll(bean.getPid());
            }
        }
        Map<Integer, String> names = new HashMap<>();
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                names.put(p.pid, p.processName);
            }
        }
        // Service processes fill in pids that the app-process list lacks, up to 500 services; for
        // a shared pid the app-process name wins.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(500);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo s : services) {
                if (!names.containsKey(s.pid)) {
                    names.put(s.pid, s.process != null ? s.process : s.service.getPackageName());
                }
            }
        }
        List<Integer> pids = new ArrayList<>();
        // A copy is walked because dead pids are removed from tracked during the loop.
        for (Integer pid : new ArrayList<>(tracked)) {
            if (!names.containsKey(pid)) {
                tracked.remove(pid);
                pidBase.remove(pid);
            } else if (!claimedPids.contains(pid) && (pid == Process.myPid() ? includeSelf : !installed(names.get(pid))) && pids.size() < maxCount) {
                pids.add(pid);
            }
        }
        Map<Integer, CpuInfoBean> map = new LinkedHashMap<>();
        // PSS figures come back in pid order, so index i matches pids.get(i).
        long[] kb = readPss(am, pids);
        long[] now = parseStat(readFile("/proc/stat"));
        for (int i = 0; i < pids.size(); i++) {
            // Each described pid has its base renewed here, so the next call measures from this
            // moment.
            map.put(pids.get(i), new CpuInfoBean(names.get(pids.get(i)), kb[i], pidPercent(pids.get(i), now)));
        }
        cpuInfoMap = map;
        if (claimed != null) {
            for (ProcessInfoBean bean : claimed) {
                long sum = 0;
                // A bean's pids are deduplicated before reading, so a repeated pid is not counted
                // twice in its memory sum.
                for (long k : readPss(am, new ArrayList<>(new LinkedHashSet<>(bean.getPid())))) {
                    sum += k;
                }
                // The sum is in KB, as each PSS figure is.
                bean.setMemorySize(sum);
            }
        }
    }

    /** Whether the package of the process ("pkg" or "pkg:name") is installed. */
    private static boolean installed(String process) {
        try {
            // Only the part before ':' is looked up: "com.x:remote" checks "com.x". A null name
            // throws here, is caught, and counts as not installed.
            MyApp.getContext().getPackageManager().getPackageInfo(process.split(":")[0], 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized Map<Integer, CpuInfoBean> getCpuInfoMap() {
        return cpuInfoMap;
    }

    /** Share of one process since its last reading, which this call renews. 0 without a reading. */
    private int pidPercent(int pid, long[] stat) {
        long time = parsePidTime(readFile("/proc/" + pid + "/stat"));
        // A pid whose stat cannot be read, for example a process that has exited, keeps its old
        // base and gives 0.
        if (time < 0 || stat == null) {
            return 0;
        }
        long[] base = pidBase.put(pid, new long[]{time, stat[0]});
        // put returns the previous base. Example: a process going from 30 to 50 jiffies while the
        // total went from 1000 to 1200 gives 20 * 100 / 200 = 10%.
        return base == null ? 0 : share(time - base[0], stat[0] - base[1]);
    }

    /** {total jiffies, idle jiffies} from the "cpu " line of /proc/stat text, or null. */
    public static long[] parseStat(String text) {
        if (text == null) {
            return null;
        }
        for (String line : text.split("\n")) {
            // Only the aggregate line matches, because per-core lines such as "cpu0" have no space
            // after "cpu".
            if (!line.startsWith("cpu ")) {
                continue;
            }
            String[] f = line.trim().split("\\s+");
            if (f.length < 5) {
                return null;
            }
            try {
                long total = 0;
                // user nice system idle iowait irq softirq steal; guest time is already in user.
                for (int i = 1; i < f.length && i <= 8; i++) {
                    total += Long.parseLong(f[i]);
                }
                // Idle counts both idle and iowait time, which are fields 4 and 5.
                long idle = Long.parseLong(f[4]) + (f.length > 5 ? Long.parseLong(f[5]) : 0);
                return new long[]{total, idle};
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Busy share (%) between two {total, idle} samples. */
    public static int percent(long[] before, long[] after) {
        long total = after[0] - before[0];
        long busy = total - (after[1] - before[1]);
        // A zero or negative total span gives 0, and the result is clamped to 0..100.
        return total <= 0 ? 0 : (int) Math.max(0, Math.min(100, busy * 100 / total));
    }

    /** utime + stime (jiffies) from /proc/<pid>/stat text, or -1. The name in brackets may hold spaces. */
    public static long parsePidTime(String text) {
        if (text == null) {
            return -1;
        }
        // The last ')' is used, so a name that itself holds ')' still splits in the right place.
        // With no ')', end is -1 and the whole text is split.
        int end = text.lastIndexOf(')');
        String[] f = text.substring(end + 1).trim().split("\\s+");
        // After the name: state is field 3, utime field 14 and stime field 15.
        if (f.length < 13) {
            return -1;
        }
        try {
            return Long.parseLong(f[11]) + Long.parseLong(f[12]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Process jiffies as a share (%) of total jiffies over the same span. */
    public static int share(long processJiffies, long totalJiffies) {
        // Example: 20 process jiffies over 200 total gives 10. No progress on either side gives 0.
        return totalJiffies <= 0 || processJiffies <= 0 ? 0 : (int) Math.min(100, processJiffies * 100 / totalJiffies);
    }

    /** PSS (KB) of each process; 0 where the system gives none. */
    public static long[] readPss(ActivityManager am, List<Integer> pids) {
        long[] kb = new long[pids.size()];
        int[] a = new int[pids.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = pids.get(i);
        }
        try {
            // An empty list skips the system call and returns an empty array.
            Debug.MemoryInfo[] mem = a.length == 0 ? null : am.getProcessMemoryInfo(a);
            // Both lengths are checked, so a shorter reply leaves the remaining entries at 0.
            for (int i = 0; mem != null && i < mem.length && i < a.length; i++) {
                kb[i] = mem[i] == null ? 0 : mem[i].getTotalPss();
            }
        } catch (RuntimeException e) {
            // no figures from the system
        }
        return kb;
    }

    private static String readFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                StringBuilder sb = new StringBuilder();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    // Each chunk is decoded on its own, since /proc text is ASCII and a split read
                    // cannot cut a character.
                    sb.append(new String(buf, 0, n, "US-ASCII"));
                }
                return sb.toString();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
