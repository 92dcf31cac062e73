// Stand-in for the ad service: loads no network ad. An ad view is a plain text that says it is an
// ad place; showing a full-screen ad is only logged; no placement is blocked unless setShowBlocked says so.
package an.sc.clean.d;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();
    private final Set<String> blocked = new HashSet<String>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Records the request; no ad is fetched. */
    public void loadAd(String placement, int layoutRes, Object listener) {
        Log.i(TAG, "loadAd " + placement + ": no ad service");
    }

    /** A plain view marking the ad place, added to the parent when attach is true. */
    public View createAdView(ViewGroup parent, Object placement, int layoutRes, boolean attach) {
        TextView view = new TextView(parent.getContext());
        view.setText("Ad place");
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (attach) {
            parent.addView(view);
        }
        Log.i(TAG, "ad place shown for " + placement);
        return view;
    }

    public void showAd(Context context, String placement) {
        Log.i(TAG, "showAd " + placement + ": no ad service");
    }

    /** No server blocks a placement here: only setShowBlocked(placement, true) does. */
    public boolean isShowBlocked(String placement) {
        return blocked.contains(placement);
    }

    public void setShowBlocked(String placement, boolean block) {
        if (block) {
            blocked.add(placement);
        } else {
            blocked.remove(placement);
        }
    }

    public void destroy(boolean all) {
        Log.i(TAG, "destroy");
    }
}
