/*
 * Reads RAM sizes from the ActivityManager through memoryInfo(), which returns null without a
 * Context or the service. getTotalMemory falls back to parsing /proc/meminfo. Either method
 * returns 0 when nothing can be read, and callers treat 0 as unknown.
 */
package app.card;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** RAM figures in bytes. */
public class MemoryUtil {

    /** Total RAM: the activity manager's figure, else MemTotal of /proc/meminfo. */
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = memoryInfo(BaseApp.getContext());
        // Uses the application Context, so it works before any Activity exists; a totalMem of zero
        // also leads to the file fallback.
        if (info != null && info.totalMem > 0) {
            return info.totalMem;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // MemTotal is given in kB and every non-digit is stripped, so "MemTotal:
                    // 3817124 kB" becomes 3817124 × 1024 bytes.
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            LogHelper.warn("meminfo not readable: " + e);
        } finally {
            // Runs on every path, including the early return from inside the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached when there is no MemTotal line or the read fails.
        return 0L;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? 0L : info.availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
