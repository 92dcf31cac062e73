/*
 * Home screen card for privacy. It shows an optional description, and a tap opens
 * PrivacyListActivity from the card's context. After the launch, the tap logs
 * "main_card_inspector" and posts a CardClickEvent on the default EventBus. bindView needs the
 * view that createView inflates, so createView must run first. onInit and onAction are empty.
 */
package an.sc.clean.v.nc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.activity.PrivacyListActivity;

import app.card.BaseCard;
import app.card.CardEvents;
import de.greenrobot.event.EventBus;
import app.card.StatisticsLogger;

/**
 * 隐私卡
 */
public class PrivacyCard extends BaseCard<an.sc.clean.v.nc.b.PrivacyCardData> {

    /**
     * The data passed here is what bindView later reads through the inherited data field.
     */
    public PrivacyCard(Context context, an.sc.clean.v.nc.b.PrivacyCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    /**
     * Called on each bind. setting the click listener again replaces the previous one, so repeated
     * binds never stack handlers.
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
                // Navigate to PrivacyListActivity
                Intent intent = new Intent(context, PrivacyListActivity.class);
                // Plain launch with no source extra and no transition override, unlike the cooler
                // and locker cards.
                context.startActivity(intent);

                // Analytics
                StatisticsLogger.getInstance().logEvent("main_card_inspector");
                // Analytics and the click event run after startActivity, so a failed launch skips
                // both.
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated without attaching to parent, which only supplies layout params.
        view = inflater.inflate(R.layout.item_card_home_privacy_layout, parent, false);
    }
}
