// Stand-in for the promotional gift-box ad service: no network ad is loaded; a tap on the gift
// box shows a short toast that says this is an ad place, and logs the request.
package app.card;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class GiftBoxManager {
    private static final GiftBoxManager INSTANCE = new GiftBoxManager();

    public static GiftBoxManager getInstance() {
        return INSTANCE;
    }

    /** colorRes would tint the ad box; durationMs is how long it would stay (long toast past 3 s). */
    public void showGift(String placement, int colorRes, int durationMs) {
        Log.i("GiftBox", "gift ad requested: " + placement + " (no ad service)");
        Context context = BaseApp.getContext();
        if (context != null) {
            Toast.makeText(context, "Ad place: " + placement, durationMs > 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
