/*
 * Gives the display height in pixels, as reported by the current display metrics of the context's
 * resources.
 */
package app.card;

import android.content.Context;

/** Screen metrics. */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
