/*
 * Shows a battery card. Its only behaviour, set on each bind, is a tap anywhere on the card that
 * requests an ad for the battery placement. It opens no page and posts no click event.
 */
package an.sc.clean.v.nc;

import an.sc.clean.d.AdManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anti.security.R;

import app.card.BaseCard;

/**
 * 省电卡
 */
public class BatteryCard extends BaseCard<an.sc.clean.v.nc.b.BatteryCardData> {

    public BatteryCard(Context context, an.sc.clean.v.nc.b.BatteryCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    @Override
    public void bindView() {
        super.bindView();
        // The whole card is the tap target. A tap only asks the ad manager to show an ad for the
        // "BATTERY" placement.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showAd(context, "BATTERY");
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // The parent supplies layout params only, and attaching the view is left to the caller.
        view = inflater.inflate(R.layout.item_card_battery_layout, parent, false);
    }
}
