/*
 * Builds a three-slot shortcut card for the home screen. bindView caches the slot views, fills
 * icons and titles from the data, and makes the card the click listener for the three arrows. A
 * tap is reported, mapped to a slot index and then to a tool by that slot's type code. Each
 * launcher starts either the tool screen or the smressafe result screen: phone boost and CPU
 * cooler choose by time elapsed since their stored last run, and junk clean chooses by
 * CleanManager. Except for battery saver and virus scan, launches turn off the transition
 * animation when the context is an Activity.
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
import an.se.lb.an.smutl;
import an.se.lb.libconst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.FunctionCardBean;

/**
 * Same layout and type dispatch as FunctionCard, but fed from FunctionCardData. Clicks are reported as
 * FUNCTION through smutl. Every launch is tagged fromHomeHomeCard. getFunctions() must hold at
 * least three entries.
 */
public class HomeFunctionCard extends BaseCard<FunctionCardData> implements View.OnClickListener {
    /**
     * Slot views are cached in bindView. Slot one shows functions entry 0, slot two shows entry 1,
     * and slot three shows entry 2.
     */
    private TextView descOne;
    private TextView descTwo;
    private TextView descThree;
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private AppEntity.ProcessType processType;

    public HomeFunctionCard(Context context, FunctionCardData data) {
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
        // Must follow the six lookups, because setIcons and setTitles write into those fields.
        bindCardContent();
        view.findViewById(R.id.iv_to_one).setOnClickListener(this);
        view.findViewById(R.id.iv_to_two).setOnClickListener(this);
        view.findViewById(R.id.iv_to_three).setOnClickListener(this);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Inflated without attaching to the parent. bindView reads this view, so this must run
        // first.
        view = inflater.inflate(R.layout.item_card_function, parent, false);
    }

    @Override
    public void onClick(View v) {
        // Sent before the id is examined, giving one event per tap whichever slot opens.
        smutl.report(libconst.AnalyseMainCardEnum.FUNCTION);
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
        // The entry's type code chooses the tool, whatever its slot. 0 opens the virus scan, 1
        // junk clean, 2 phone boost, 3 battery saver and 4 CPU cooler; other codes do nothing.
        // Example: type 3 in entry 0 makes the first arrow open smbatsaver.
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
     * defaults to 0, so a first use always opens smphebot. An elapsed time of exactly 300000 still
     * takes the result branch.
     */
    private void openPhoneBoost() {
        // Within five minutes of the last boost the result page is shown directly
        if (System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME",
                0L) > 300000L) {
            Intent intent = new Intent(context, smphebot.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            context.startActivity(intent);
            // overridePendingTransition is available only on Activity, so the 0, 0 override runs
            // only for an Activity context.
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            // Both sizes are 0, since this branch does not launch the boost screen.
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            context.startActivity(intent);
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * needsClean picks the clean screen or the result page. The clean screen here also receives
     * INTNT_TYPE and ProcessType CLEAN. The result page is sent a cleaned space of 0.
     */
    private void openJunkClean() {
        if (CleanManager.getInstance().needsClean()) {
            Intent intent = new Intent(context, smjuclean.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            context.startActivity(intent);
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            // The clean result uses the Booster.CleanSpace key rather than the PhoneBoost key.
            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(intent);
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * There is no last-run check here. The battery saver screen opens on every tap, no result
     * extras are built, and the transition animation is left unchanged.
     */
    private void openBatterySaver() {
        Intent intent = new Intent(context, smbatsaver.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
        context.startActivity(intent);
    }

    private void openVirusScan() {
        // Opens the scan screen unconditionally, tagged with the card-click INTNT_TYPE and the
        // home source.
        Intent intent = new Intent(context, smdescan.class);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
        context.startActivity(intent);

    }

    /**
     * Uses a 300000 ms window on CPU_COOLER_LAST_TIME. Example: a last run 400000 ms ago exceeds
     * the window and opens smcpucool, while one 100000 ms ago goes to smressafe.
     */
    private void openCpuCooler() {
        if (System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME",
                0L) > 300000L) {
            Intent intent = new Intent(context, smcpucool.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            context.startActivity(intent);
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
            // The current temperature is read at click time. The drop is sent as 0 with
            // DoneWithType EMPTY, because the cooler is not started in this branch.
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTempReader.readTemperature());
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
            intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
            context.startActivity(intent);
            if ((this.context instanceof Activity)) {
                ((Activity) this.context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Each entry is fetched twice, once for its drawable id and once for its string id, so slot
     * one always shows both the icon and the title of entry 0.
     */
    private void bindCardContent() {
        setIcons(((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(0)).getImgId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(1)).getImgId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(2)).getImgId());
        setTitles(((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(0)).getTitleId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(1)).getTitleId(),
                ((FunctionCardBean) ((FunctionCardData) this.data).getFunctions().get(2)).getTitleId());
    }

    /**
     * The arguments are drawable resource ids, applied in slot order.
     */
    private void setIcons(int first, int second, int third) {
        this.iconOne.setImageResource(first);
        this.iconTwo.setImageResource(second);
        this.iconThree.setImageResource(third);
    }

    /**
     * The arguments are string resource ids resolved through the card's context. An id that does
     * not exist throws Resources.NotFoundException.
     */
    private void setTitles(int first, int second, int third) {
        this.descOne.setText(context.getResources().getString(first));
        this.descTwo.setText(context.getResources().getString(second));
        this.descThree.setText(context.getResources().getString(third));
    }
}
