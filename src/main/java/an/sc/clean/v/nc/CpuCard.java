/*
 * Shows the CPU card. A tap routes to one of two pages by a 5-minute cooldown read from
 * preferences: the CPU cooler when the last run is older, otherwise the result page with the
 * current temperature. After routing, it logs the tap and posts a card click event on the default
 * EventBus. The last-run time is only read here, never written.
 */
package an.sc.clean.v.nc;

import an.sc.clean.act.smcpucool;
import an.sc.clean.act.smressafe;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;

import app.card.BaseCard;
import app.card.CardEvents;
import app.card.CpuTempReader;
import de.greenrobot.event.EventBus;
import app.card.StatisticsLogger;

/**
 * CPU card
 */
public class CpuCard extends BaseCard<an.sc.clean.v.nc.b.CpuCardData> {

    public CpuCard(Context context, an.sc.clean.v.nc.b.CpuCardData data) {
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

        // Set description text
        if (!TextUtils.isEmpty(data.getDescription())) {
            // An empty description leaves the text the layout was inflated with.
            TextView desc = view.findViewById(R.id.desc);
            desc.setText(data.getDescription());
        }

        // Setup click listener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is started before the analytics and the event post, so a launch that
                // throws skips both.
                launchCpuCooler();

                // Analytics
                StatisticsLogger.getInstance().logEvent("main_card_cpu");
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // The parent supplies layout params only, and the caller attaches the view.
        view = inflater.inflate(R.layout.item_card_home_cpu_layout, parent, false);
    }

    /**
     * Launch CPU cooler with 300-second cooldown
     */
    private void launchCpuCooler() {
        // A missing key reads as 0, so the difference is huge and the cooler opens.
        long last = SettingsPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L);
        // The cooldown is 300000 ms, i.e. 5 minutes. A tap 4 minutes after the last run goes to
        // the result page instead.
        long timeDiff = System.currentTimeMillis() - last;

        // 检查是否过了冷却时间
        if (timeDiff > 300000L) {
            // 启动CPU降温页面
            Intent intent = new Intent(context, smcpucool.class);
            // Marks this launch as a card click, the same tag the mix card's phone boost uses.
            intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                    "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            // Both branches tag the launch as coming from the home card.
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            context.startActivity(intent);

            // Only an Activity can override its transition. Other contexts start the page with the
            // default animation.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            // 在冷却时间内，显示结果页面
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            // Tells the result page that this is a CPU cooler result.
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
            // This branch cooled nothing, so the result page gets the current reading with a drop
            // of 0 and an empty done type.
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTempReader.readTemperature());
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
            intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
            context.startActivity(intent);

            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).overridePendingTransition(0, 0);
            }
        }
    }
}
