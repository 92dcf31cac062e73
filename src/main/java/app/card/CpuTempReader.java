/*
 * Picks one CPU temperature from the kernel's thermal zones, and falls back to the battery
 * temperature from the sticky battery broadcast. readLine supplies every sysfs value trimmed, and
 * returns an empty string on any read failure, so the caller never handles IO errors.
 */
package app.card;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/** CPU temperature in °C. */
public class CpuTempReader {

    /**
     * Reads the thermal zones of /sys/class/thermal: a zone whose type names the CPU wins, else the
     * hottest plausible zone (10 to 120 °C; millidegree values are scaled). Without any, the
     * battery temperature stands in; 0 when neither is known.
     */
    public static int readTemperature() {
        int hottest = 0;
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                // Other entries in the directory, such as cooling devices, are skipped.
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                int t;
                try {
                    // An unreadable file yields "", which parseInt rejects, so such zones are
                    // skipped like non-numeric ones.
                    t = Integer.parseInt(readLine(new File(zone, "temp")));
                } catch (NumberFormatException e) {
                    continue;
                }
                // Millidegrees become degrees, so 45000 becomes 45; a raw 1000 is not scaled and
                // then fails the 120 cap.
                if (t > 1000) {
                    t /= 1000;
                }
                if (t < 10 || t > 120) {
                    continue;
                }
                String type = readLine(new File(zone, "type")).toLowerCase(Locale.US);
                // The first CPU zone met wins, and listFiles gives no set order, so which of
                // several CPU zones is used is not fixed.
                if (type.contains("cpu")) {
                    return t;
                }
                // The floor of 10 keeps 0 out of the candidates, so a hottest value of 0 means no
                // usable zone.
                hottest = Math.max(hottest, t);
            }
        }
        if (hottest > 0) {
            return hottest;
        }
        Context context = BaseApp.getContext();
        if (context != null) {
            // A null receiver returns the current sticky battery intent without registering
            // anything.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                // The extra is in tenths of a degree, so 312 gives 31; a missing extra gives 0.
                return Math.max(0, battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
            }
        }
        return 0;
    }

    private static String readLine(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
