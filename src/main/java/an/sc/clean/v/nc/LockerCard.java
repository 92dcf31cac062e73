/*
 * Shows the app-lock card. A tap records the app-lock click state in preferences, opens the app
 * locker tagged as coming from the home card, then logs the tap and posts the shared card click
 * event.
 */
package an.sc.clean.v.nc;

import an.loc.lb.ac.smapploc;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.anti.security.R;
import com.anti.security.constant.Constant;

import app.card.BaseCard;
import app.card.CardEvents;
import de.greenrobot.event.EventBus;
import app.card.StatisticsLogger;

/**
 * 应用锁卡片
 */
public class LockerCard extends BaseCard<an.sc.clean.v.nc.b.LockerCardData> {

    public LockerCard(Context context, an.sc.clean.v.nc.b.LockerCardData data) {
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

        // Setup click listener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The locker opens before the analytics, so a launch that throws also skips the
                // log and the event.
                openAppLocker();

                // Analytics
                StatisticsLogger.getInstance().logEvent("main_card_applock");
                // Every home card posts this same click event after its own action and analytics.
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // The parent supplies layout params only, and the caller attaches the view.
        view = inflater.inflate(R.layout.item_card_home_app_locker_layout, parent, false);
    }

    /**
     * 打开应用锁
     */
    private void openAppLocker() {
        // Update SettingsPreferences state
        SettingsPreferences.getInstance().setAppLockClickState(true);

        // Launch smapploc
        Intent intent = new Intent(context, smapploc.class);
        // The click flag above is written before the page starts, so it stays set even if
        // startActivity throws.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
        // Unlike the CPU card, this card has no cooldown: every tap opens the locker.
        context.startActivity(intent);

        // Only an Activity can suppress the open animation. Other contexts use the default.
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).overridePendingTransition(0, 0);
        }
    }
}
