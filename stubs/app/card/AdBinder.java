// Stands in for the ad service's binder: it binds no network ad. The ad view is shown as it is;
// an empty ad container gets a plain "Ad place" text view.
package app.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdBinder {
    public static void bind(Context context, Object ad, Object adView) {
        if (ad == null || !(adView instanceof View)) {
            return;
        }
        ((View) adView).setVisibility(View.VISIBLE);
        if (adView instanceof ViewGroup && ((ViewGroup) adView).getChildCount() == 0) {
            TextView place = new TextView(context);
            place.setText("Ad place");
            ((ViewGroup) adView).addView(place);
        }
    }
}
