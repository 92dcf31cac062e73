/*
 * Decides whether to show a battery popup and collects the installed apps that draw power for it.
 * check scales the battery level to a percent and fails at once above the configured threshold.
 * Otherwise it starts an asynchronous power-consumer load and returns DELAY. The load's callback
 * fills batteryList and reports success or failure through the base class. createPopup then reads
 * the level again and passes the list on.
 */
package an.sc.clean.popup.checker;

import an.sc.clean.mgr.BatteryScanner;
import app.clean.popup.BatteryPopup;
import an.sc.clean.ut.PackageHelper;
import an.se.lb.config.AppConfig;

import com.anti.security.MyApp;
import com.anti.security.entity.BatteryBean;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.List;

import app.card.BatteryStatsHelper;
import app.card.NotificationItem;
import app.card.PopupPage;

import org.dragonboy.alog.ALog;

public class BatteryPopChecker extends BasePopChecker {
    List<BatteryBean> batteryList;

    public BatteryPopChecker(IPopChecker callback) {
        super(callback);
    }

    @Override
    public String getType() {
        return PopType.BATTERY;
    }

    @Override
    protected CheckerState check() {
        // The level is multiplied by 100 before the comparison; for example, 0.15 becomes 15.0,
        // which passes a threshold of 20.
        float batteryVal = 100 * BatteryScanner.getInstance(MyApp.getContext()).getBatteryLevel();
        if (batteryVal > AppConfig.getConfig(MyApp.getContext()).getPopConfig().getThreshold().batteryThreshold) {
            ALog.d("BasePopChecker", 2, " current battery:" + batteryVal + " need less than :" + AppConfig.getConfig(MyApp.getContext()).getPopConfig().getThreshold().batteryThreshold);
            return CheckerState.FAILED;
        } else {
            BatteryStatsHelper.loadPowerConsumers(MyApp.getContext(), new BatteryStatsHelper.NotificationScanCallback() {
                @Override
                public void callback(List<NotificationItem> item) {
                    collectHighPowerApps(item);
                }
            });

            // DELAY leaves the outcome open until collectHighPowerApps calls onCheckSuccess or
            // onCheckFailed.
            return CheckerState.DELAY;
        }
    }
    /**
     * Keeps only consumers whose package is still installed and marks each one selected. An
     * exception on one item skips only that item. The check succeeds only if batteryList ends with
     * at least one entry.
     */
    public void collectHighPowerApps(List<NotificationItem> batteryConsumers){
        if(batteryList==null)
            batteryList=new ArrayList<>();
        for(NotificationItem battery:batteryConsumers){
            try {
                if (PackageHelper.isInstalled(MyApp.getContext(), battery.getPackageName())) {
                    BatteryBean itemBean = new BatteryBean();
                    itemBean.setPackageName(battery.getPackageName());
                    itemBean.setAppName(battery.getAppName());
                    itemBean.setAppIcon(PackageHelper.getAppIcon(MyApp.getContext(), battery.getPackageName()));
                    itemBean.setSelected(true);
                    batteryList.add(itemBean);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(batteryList.size()<=0){
            onCheckFailed();
        }else{
            onCheckSuccess();
        }
    }
    @Override
    public PopupPage createPopup() {
        float batteryVal = 100 * BatteryScanner.getInstance(MyApp.getContext()).getBatteryLevel();
        // The percent is rounded for display; for example, 14.6 becomes "15%".
        return new BatteryPopup(MyApp.getContext(), Math.round(batteryVal)+"%",batteryList);
    }
}
