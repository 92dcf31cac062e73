/*
 * Normalizes and checks SSID strings reported by the system, and both comparison and validity
 * checks share the quote stripping.
 */
package an.sc.clean.ut;

import android.net.wifi.WifiInfo;

/** SSID rules for the wifi tracker. Plain string work, so they hold off the device too. */
public class WifiHelper {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /** Drops the quotes the system puts around a UTF-8 SSID: "\"home\"" gives "home". */
    public static String normalizeSsid(String ssid) {
        // The length check keeps a lone quote character as it is, while a bare pair of quotes
        // gives the empty string.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Both present and equal once the quotes are dropped. */
    public static boolean isSameSsid(String a, String b) {
        return a != null && b != null && normalizeSsid(a).equals(normalizeSsid(b));
    }

    /** A real network name: not empty, not the system's "<unknown ssid>", not the bare "0x". */
    public static boolean checkSsid(String ssid) {
        String s = normalizeSsid(ssid);
        // A name made only of spaces fails too, since it is trimmed before the empty check.
        return s != null && !s.trim().isEmpty() && !UNKNOWN_SSID.equals(s) && !"0x".equals(s);
    }

    public static boolean isValidWifiInfo(WifiInfo info) {
        return info != null && checkSsid(info.getSSID());
    }
}
