/*
 * Collects the device facts that go with server requests: language, screen size and an upper-case
 * country code. Each value is read fresh on every call from the default locale, the display
 * metrics or the telephony service, and no state is kept.
 */
package app.card;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/** Device facts sent with server requests. */
public class DeviceInfo {

    /**
     * The default locale's ISO language code, such as "en"; it follows the system setting at call
     * time.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Screen size in pixels, "widthxheight". */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Country code: the mobile network's, else the SIM's, else the locale's. */
    public static String getGeo(Context context) {
        String geo = null;
        // A RuntimeException from the telephony service, such as a SecurityException, only drops
        // the code to the locale fallback.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                geo = tm.getNetworkCountryIso();
                if (TextUtils.isEmpty(geo)) {
                    geo = tm.getSimCountryIso();
                }
            }
        } catch (RuntimeException e) {
            geo = null;
        }
        // The locale's country may itself be empty, and then an empty string is returned.
        // Upper-casing with Locale.US keeps "in" from becoming a dotted capital under Turkish
        // rules; "us" becomes "US".
        if (TextUtils.isEmpty(geo)) {
            geo = Locale.getDefault().getCountry();
        }
        return geo.toUpperCase(Locale.US);
    }
}
