/*
 * Starts VIEW intents for URLs and reports success as a boolean, so a caller can try another
 * target; openMarket chains two attempts this way.
 */
package app.card;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens links and the app store. */
public class Navigator {

    /** Opens the url in a viewer; false when it is empty or nothing can show it. */
    public static boolean open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity Context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The store page of the package: the market app, else the store's web page. */
    public static boolean openMarket(Context context, String packageName) {
        // The || short-circuits, so the web page is tried only when nothing handles the market:
        // scheme.
        return open(context, "market://details?id=" + packageName)
                || open(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }
}
