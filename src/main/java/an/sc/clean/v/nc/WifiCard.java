/*
 * Home screen card for wifi. It shows an optional description, and a tap opens smallchk from the
 * card's context. After the launch, the tap logs "main_card_wifi" and posts a CardClickEvent on
 * the default EventBus. createView must inflate the view before bindView looks up R.id.desc and
 * sets the listener. onInit and onAction are empty.
 */
package an.sc.clean.v.nc;

import an.sc.clean.act.wif.smallchk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anti.security.R;

import app.card.BaseCard;
import app.card.CardEvents;
import de.greenrobot.event.EventBus;
import app.card.StatisticsLogger;

/**
 * WiFi卡片
 */
public class WifiCard extends BaseCard<an.sc.clean.v.nc.b.WifiCardData> {

    /**
     * The data passed to the base is read later as data.getDescription() in bindView.
     */
    public WifiCard(Context context, an.sc.clean.v.nc.b.WifiCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    /**
     * Each bind installs a new click listener, which replaces the old one, so taps never fire
     * twice.
     */
    @Override
    public void bindView() {
        super.bindView();

        // Set description text
        if (!TextUtils.isEmpty(data.getDescription())) {
            // A null or empty description keeps the layout's own text.
            TextView desc = view.findViewById(R.id.desc);
            desc.setText(data.getDescription());
        }

        // Setup click listener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to smallchk
                Intent intent = new Intent(context, smallchk.class);
                // Plain launch with no extras and no transition override. Analytics and the click
                // event follow it, so a failed launch skips both.
                context.startActivity(intent);

                // Analytics
                StatisticsLogger.getInstance().logEvent("main_card_wifi");
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // The view is inflated but not attached, so parent only supplies layout params.
        view = inflater.inflate(R.layout.item_card_home_wifi_layout, parent, false);
    }

}
