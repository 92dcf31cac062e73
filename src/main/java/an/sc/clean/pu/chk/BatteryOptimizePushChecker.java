/*
 * Decides whether to show the low-battery push. doCheck first asks the inherited isAllowed. It
 * then reads the level from BatteryScanner, scales it to a percent and compares it with the
 * batteryPercent threshold from the push config. Only a lower level reaches notifyLowPower, which
 * builds a BatteryOptimizeNotification from string and drawable resources plus the config node for
 * this type, and hands it to showNotification.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.mgr.BatteryScanner;
import an.sc.clean.pu.BatteryOptimizeNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.utl.ImageUtil;

import android.graphics.Bitmap;

import com.anti.security.MyApp;
import com.anti.security.R;

import java.text.DecimalFormat;

import app.card.ConfigData;
import app.card.PushChecker;

import org.dragonboy.alog.ALog;

public class BatteryOptimizePushChecker extends PushChecker
{
    @Override
    public String getType()
    {
        return "PUSH_LOW_POWER";
    }

    void notifyLowPower(String strpercent)
    {
        // The node is looked up with this checker's type string, the same one
        // BatteryOptimizeNotification returns.
        ConfigData.ConfigNode node = AppConfig.getConfig(MyApp.getContext()).getPushConfig().getNode(getType());
        // The caller's text, such as "15.3% ", goes in front of the resource title.
        String title = strpercent + MyApp.getContext().getResources().getString(R.string.notification_battery_title);

        String info = MyApp.getContext().getResources().getString(R.string.notification_battery_desc);
        String action = MyApp.getContext().getResources().getString(R.string.notification_clean);
        Bitmap bmicon = ImageUtil.toBitmap(MyApp.getContext().getResources().getDrawable(
                R.drawable.notification_battery));
        // The third argument is the clean-action text, passed in the slot the constructor names
        // downLoadIconUrl.
        BatteryOptimizeNotification n = new BatteryOptimizeNotification(title, info, action, bmicon, 105, node);
        showNotification(n);
    }

    @Override
    public void doCheck()
    {
        if (!isAllowed())
        {
            ALog.d("PushManager", 2, "doCheck:" + getType() + " not allow");
            return;
        }

        // The level is scaled by 100 before it is compared with the percent threshold, e.g. 0.153
        // becomes 15.3.
        float percent = BatteryScanner.getInstance(MyApp.getContext()).getBatteryLevel() * 100;
        // Notifies only when the level is strictly below the threshold; a level equal to it counts
        // as not low.
        if (percent >= AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.batteryPercent)
        {
            // Logs the scaled percent and stops. For example, 15.3 against a threshold of 15 ends
            // here without a notification.
            ALog.d("PushManager", 2,
                    " current battery:" + percent + " need less than :"
                            + AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.batteryPercent);
            return;
        }

        // Keeps at most one decimal and drops a zero fraction: 15.3 stays "15.3", 20.0 becomes
        // "20".
        DecimalFormat df = new DecimalFormat("###.#");
        notifyLowPower(df.format(percent) + "% ");
    }

}
