/*
 * Shows three shortcut slots, each with an icon and a title taken from the first three entries of
 * the card data, and launches the matching tool when a slot's arrow is tapped. bindView caches the
 * six slot views, fills them through bindCardContent and registers the card itself as the click
 * listener on the three arrows. onClick sends the FUNCTION_CARD result, turns the tapped id into a
 * slot index, and openFunction dispatches on that entry's integer type. Three of the five open
 * methods compare the current time with a stored last-run time and then start either the full tool
 * screen or the shared result screen smressafe. Every launch carries the fromFunctionCard source
 * tag.
 */
package app.card;

import an.sc.clean.act.smbatsaver;
import an.sc.clean.act.smcpucool;
import an.sc.clean.act.smdescan;
import an.sc.clean.act.smjuclean;
import an.sc.clean.act.smphebot;
import an.sc.clean.act.smressafe;
import an.sc.clean.mgr.CleanManager;
import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.an.smresautl;
import an.se.lb.libconst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.FunctionCardBean;

import java.util.List;

public class FunctionCard extends BaseCard<FunctionCardData> implements View.OnClickListener {
    /**
     * Slot views are looked up once in bindView. Slot one shows functions entry 0, slot two shows
     * entry 1, and slot three shows entry 2.
     */
    private TextView descOne;
    private TextView descTwo;
    private TextView descThree;
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private AppEntity.ProcessType processType;

    public FunctionCard(Context context, FunctionCardData data) {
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
        this.processType = this.data.getProcessType();
        this.iconOne = (ImageView) view.findViewById(R.id.iv_icon_one);
        this.iconTwo = (ImageView) view.findViewById(R.id.iv_icon_two);
        this.iconThree = (ImageView) view.findViewById(R.id.iv_icon_three);
        this.descOne = (TextView) view.findViewById(R.id.tv_desc_one);
        this.descTwo = (TextView) view.findViewById(R.id.tv_desc_two);
        this.descThree = (TextView) view.findViewById(R.id.tv_desc_three);
        // Must run after the six lookups above, because setIcons and setTitles write into those
        // fields.
        bindCardContent();
        view.findViewById(R.id.iv_to_one).setOnClickListener(this);
        view.findViewById(R.id.iv_to_two).setOnClickListener(this);
        view.findViewById(R.id.iv_to_three).setOnClickListener(this);
        // Writes the device language to the log at error level on every bind.
        logLanguage();
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated without attaching to the parent. bindView depends on this view being set first.
        view = inflater.inflate(R.layout.item_card_function, parent, false);
    }

    private void logLanguage() {
        Log.e("Language", DeviceInfo.getLanguage());
    }

    @Override
    public void onClick(View v) {
        // Reported once per tap before the id is examined, so all three slots share one analytics
        // event whichever tool opens.
        smresautl.report(libconst.AnalyseDealResultEnum.FUNCTION_CARD);
        // The view id picks the slot index. An id other than the three arrows would be reported
        // but would open nothing.
        switch (v.getId()) {
            case R.id.iv_to_one:
                openFunction(0);
                break;
            case R.id.iv_to_two:
                openFunction(1);
                break;
            case R.id.iv_to_three:
                openFunction(2);
                break;
        }
    }

    private void openFunction(int index) {
        // Dispatch is by the entry's type code, not by slot position. Code 0 opens the virus scan,
        // 1 junk clean, 2 phone boost, 3 battery saver and 4 CPU cooler; any other code does
        // nothing. Example: if entry 1 has type 4, tapping the second arrow opens the CPU cooler.
        switch (((FunctionCardBean) ((FunctionCardData) data).getFunctions().get(index)).getType()) {
            case 1:
                openJunkClean();
                break;
            case 2:
                openPhoneBoost();
                break;
            case 0:
                openVirusScan();
                break;
            case 3:
                openBatterySaver();
                break;
            case 4:
                openCpuCooler();
                break;
            default:
                break;
        }
    }

    /**
     * The elapsed time is measured in milliseconds against PHONE_BOOST_LAST_TIME. A missing key
     * defaults to 0, which makes the difference the whole epoch time, far above 300000, so a first
     * use opens smphebot. An elapsed time of exactly 300000 takes the result branch, because the
     * test is strictly greater.
     */
    private void openPhoneBoost() {
        // Within five minutes of the last boost the result page is shown directly
        if (System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L)
                > 300000L) {
            Intent intent = new Intent(context, smphebot.class);
            // Only this branch marks the launch with the card-click INTNT_TYPE value. The result
            // branch does not send it.
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            // Zero cleaned space and zero used memory are passed, since this path does not launch
            // the boost screen.
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            context.startActivity(intent);
        }
    }

    /**
     * needsClean chooses between the junk clean screen and the result page. The result page is sent
     * a cleaned space of 0.
     */
    private void openJunkClean() {
        if (CleanManager.getInstance().needsClean()) {
            Intent intent = new Intent(context, smjuclean.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            // The clean result uses the Booster.CleanSpace key, not the PhoneBoost one used by
            // openPhoneBoost.
            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same rule as openPhoneBoost, but with a 180000 ms window on Battery_LAST_TIME.
     * Example: a saving 100000 ms ago takes the result branch, while one 200000 ms ago opens
     * smbatsaver again.
     */
    private void openBatterySaver() {
        // Within three minutes of the last battery saving the result page is shown directly
        if (System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("Battery_LAST_TIME", 0L)
                > 180000L) {
            Intent intent = new Intent(context, smbatsaver.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            // getSaveTime must return at least two values. Index 0 is sent as hours and index 1 as
            // minutes.
            List<Integer> timeList = BatteryStatsHelper.getSaveTime(context);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            // Sends scan type 0 together with phone, wifi and video on-times, each read from
            // BatteryStatsHelper at the moment of the click.
            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, timeList.get(0));
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, timeList.get(1));
            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn,
                    BatteryStatsHelper.getPhoneTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn,
                    BatteryStatsHelper.getWifiTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn,
                    BatteryStatsHelper.getVideoTimeOn(context));
            context.startActivity(intent);
            // overridePendingTransition exists only on Activity, so the transition animation is
            // turned off with 0, 0 only when the card holds an Activity context.
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        }
    }

    private void openVirusScan() {
        // Opens the scan screen on every tap, with no time or state check.
        Intent intent = new Intent(context, smdescan.class);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
        context.startActivity(intent);

    }

    /**
     * Uses a 300000 ms window on CPU_COOLER_LAST_TIME. Example: a last run 60000 ms ago gives an
     * elapsed time of 60000, which is not above 300000, so smressafe opens instead of smcpucool.
     */
    private void openCpuCooler() {
        if (System.currentTimeMillis()
                - SettingsPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L)
                > 300000L) {
            Intent intent = new Intent(context, smcpucool.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            context.startActivity(intent);
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromFunctionCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
            // The result page receives the temperature read now, a drop of 0 and DoneWithType
            // EMPTY, because this branch does not start the cooler.
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTempReader.readTemperature());
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
            intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
            context.startActivity(intent);
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        }
    }

    private void bindCardContent() {
        // Reads entries 0 to 2, so getFunctions() must hold at least three entries; a shorter list
        // makes get(2) fail during bind.
        setIcons(((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(0)).getImgId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(1)).getImgId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(2)).getImgId());
        setTitles(((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(0)).getTitleId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(1)).getTitleId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(2)).getTitleId());
    }

    private void setIcons(int first, int second, int third) {
        // The arguments are drawable resource ids, applied in slot order.
        this.iconOne.setImageResource(first);
        this.iconTwo.setImageResource(second);
        this.iconThree.setImageResource(third);
    }

    private void setTitles(int first, int second, int third) {
        // The arguments are string resource ids. getString throws Resources.NotFoundException for
        // an id that does not exist.
        this.descOne.setText(context.getResources().getString(first));
        this.descTwo.setText(context.getResources().getString(second));
        this.descThree.setText(context.getResources().getString(third));
    }
}
