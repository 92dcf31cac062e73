/*
 * Shows one card with three actions: junk clean, phone boost and battery saver. Each tap first
 * posts the shared card click event and logs its key, then runs its action, so the event and log
 * fire even if the launch throws. Boost and battery choose between the tool page and the shared
 * result page by a cooldown read from preferences, while clean chooses by whether CleanManager
 * reports junk. The last-run times are only read here, never written.
 */
package an.sc.clean.v.nc;

import an.sc.clean.act.smbatsaver;
import an.sc.clean.act.smjuclean;
import an.sc.clean.act.smphebot;
import an.sc.clean.act.smressafe;
import an.sc.clean.mgr.CleanManager;
import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.an.smutl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;

import java.util.List;

import app.card.BaseCard;
import app.card.BatteryStatsHelper;
import app.card.CardEvents;
import de.greenrobot.event.EventBus;
import app.card.StatisticsLogger;

/**
 * 混合卡片
 */
public class MixCard extends BaseCard<an.sc.clean.v.nc.b.MixCardData> {

    public MixCard(Context context, an.sc.clean.v.nc.b.MixCardData data) {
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
        // Three tap targets share one card. Each posts the shared click event, logs its own
        // analytics key, then runs its action.
        view.findViewById(R.id.ll_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
                StatisticsLogger.getInstance().logEvent("main_card_clean");
                MixCard.this.cleanJunk();
                    }});
        // The layout must contain ll_clean, ll_phone_boost and ll_battery, because a missing id
        // makes findViewById return null and setting its listener throws.
        view.findViewById(R.id.ll_phone_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
                StatisticsLogger.getInstance().logEvent("main_card_phonebooster");
                MixCard.this.boostPhone();
            }
        });
        
        view.findViewById(R.id.ll_battery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
                StatisticsLogger.getInstance().logEvent("main_card_battery");
                MixCard.this.openBatterySaver();
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // The parent supplies layout params only, and the caller attaches the view.
        view = inflater.inflate(R.layout.item_card_home_mix_layout, parent, false);
    }



    /**
     * Opens the junk cleaner only when the clean manager reports junk. Otherwise it goes straight
     * to the clean result page with 0 space freed. Both paths are tagged with the sidebar source.
     */
    private void cleanJunk() {
        // Runs before either branch, so it happens on every clean tap.
        smutl.record("1");
        if (CleanManager.getInstance().needsClean()) {
            Intent intent = new Intent(context, smjuclean.class);
            // The clean path tags its source as fromsidebar, unlike the boost and battery paths on
            // this same card.
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(intent);
            // Only the result-page branch overrides the transition. The cleaner opens with the
            // default animation.
            if (context instanceof Activity) ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private void boostPhone() {
        // Uses the same 5-minute (300000 ms) cooldown as the CPU card, under its own preference
        // key. A missing key reads as 0, so the booster opens.
        long last = SettingsPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
        // A clock set back before the stored time gives a negative difference, which counts as
        // inside the cooldown and shows the result page.
        if (System.currentTimeMillis() - last > 300000L) {
            Intent intent = new Intent(context, smphebot.class);
            // Only the boost launch carries the card-click intent type; the cleaner and battery
            // saver launches do not.
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            // Both boost branches use fromHomeHomeCard as the source, not the fromHomeCard that
            // the battery path uses.
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            context.startActivity(intent);
            if (context instanceof Activity) ((Activity) context).overridePendingTransition(0, 0);
        } else {
            // Boost ran within the cooldown, so the result page is shown without running it again.
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            // No boost ran on this tap, so the result page reports 0 cleaned space and 0 memory
            // used.
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            context.startActivity(intent);
            if (context instanceof Activity) ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * The result branch of the battery saver also gathers saving and on-time figures from
     * BatteryStatsHelper on every tap.
     */
    private void openBatterySaver() {
        // The battery cooldown is shorter: 180000 ms, i.e. 3 minutes. A tap after 2 minutes shows
        // results; a tap after 4 minutes opens the saver.
        long last = SettingsPreferences.getInstance().getLong("Battery_LAST_TIME", 0L);
        if (System.currentTimeMillis() - last > 180000L) {
            Intent intent = new Intent(context, smbatsaver.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            // No transition override here, unlike the other launches in this card.
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            // Indexes 0 and 1 are read as hours and minutes. The list must hold at least two
            // entries or get throws.
            List<Integer> saveTimeList = BatteryStatsHelper.getSaveTime(context);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, saveTimeList.get(0));
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, saveTimeList.get(1));
            // The phone, wifi and video on-times are read fresh on each tap and passed on as they
            // come.
            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryStatsHelper.getPhoneTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryStatsHelper.getWifiTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryStatsHelper.getVideoTimeOn(context));
            context.startActivity(intent);
            if (context instanceof Activity) ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
