/*
 * Home screen card for the notification cleaner: it shows an optional description and reacts to a
 * tap. A tap logs an analytics event, then asks NotificationPermissionChecker to open the
 * notification cleaner, then posts a CardClickEvent on the default EventBus. bindView works on the
 * view that createView inflates, so createView must run first. onInit and onAction do nothing, so
 * all the behaviour is in the click listener.
 */
package an.sc.clean.v.nc;

import an.sc.clean.act.smressafe;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.constant.Constant;

import app.card.BaseCard;
import app.card.CardEvents;
import de.greenrobot.event.EventBus;
import app.card.NotificationPermissionChecker;
import app.card.StatisticsLogger;

/**
 * 通知卡片
 */
public class NotificationCard extends BaseCard<an.sc.clean.v.nc.b.NotificationCardData> {

    /**
     * The data passed here comes back as the inherited data field, which bindView reads.
     */
    public NotificationCard(Context context, an.sc.clean.v.nc.b.NotificationCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    /**
     * Runs on every bind. A View keeps only one click listener, so a rebind replaces the earlier
     * one.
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
                // Analytics
                StatisticsLogger.getInstance().logEvent("main_card_nt_clean");

                // Passes the application context rather than the card's, so no Activity transition
                // is set here. The checker receives the home-card source and the result page's
                // class name.
                NotificationPermissionChecker.openNotificationCleaner(
                    MyApp.getContext(),
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard,
                    smressafe.class.getName()
                );

                // Posted after the checker returns, whether or not a page was opened.
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }

        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the view is not added
        // to it here.
        view = inflater.inflate(R.layout.item_card_home_notification_layout, parent, false);
    }
}
