/*
 * Shows a CPU-cooling notification when the CPU runs hot. doCheck gates on the inherited
 * isAllowed, reads the raw temperature from ScanManager and converts it for display. When the raw
 * value reaches the cpuTemperature threshold, it passes the converted number as text to
 * notifyCpuCool. notifyCpuCool builds a CpuCoolOptimizeNotification with the unit appended and
 * shows it.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pu.CpuCoolOptimizeNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.utl.ImageUtil;

import android.graphics.Bitmap;

import com.anti.security.MyApp;
import com.anti.security.R;

import app.card.ConfigData;
import app.card.PushChecker;

import org.dragonboy.alog.ALog;

public class CpuCoolPushChecker extends PushChecker
{
    @Override
    public String getType()
    {
        return "PUSH_CPU_COOL";
    }

    /**
     * Package-private. The parameter is plain number text, without a unit.
     */
    void notifyCpuCool(String strtemp)
    {
        // Any exception while building or showing the notification is swallowed, so no
        // notification appears and nothing is logged.
        try
        {
            ConfigData.ConfigNode node = AppConfig.getConfig(MyApp.getContext()).getPushConfig().getNode(getType());
            String title = MyApp.getContext().getResources().getString(R.string.cpu_cool_push_title);

            String info = MyApp.getContext().getResources().getString(R.string.cpu_cool_push_tap);
            String action = MyApp.getContext().getResources().getString(R.string.notification_optimize);
            Bitmap bmicon = ImageUtil.toBitmap(MyApp.getContext().getResources().getDrawable(
                    R.drawable.cpu_cool_push));
            // 111 goes in the splashImg slot, and the optimize label in the downLoadIconUrl slot.
            CpuCoolOptimizeNotification n = new CpuCoolOptimizeNotification(title, info, action, bmicon, 111, node);
            // The shown value is the converted number followed by the unit text from ScanManager.
            n.value = strtemp + ScanManager.getInstance().getTemperatureUnit();
            showNotification(n);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void doCheck()
    {
        if (!isAllowed())
        {
            ALog.d("PushManager", 2, "doCheck:" + getType() + " not allow");
            return;
        }

        // Read once and reused for both the conversion and the threshold test, so both see the
        // same reading.
        int hwtemp = ScanManager.getInstance().getCpuTemperature();

        // The converted value is used only for display and logging.
        int curr_lev_temp = ScanManager.getInstance().convertTemperature(hwtemp);
        // The threshold is compared with the raw reading, not the converted one; a reading equal
        // to the threshold also notifies.
        if (hwtemp >= AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.cpuTemperature)
        {
            // Notifies before logging. For example, a raw 45 with a threshold of 45 shows the
            // converted value and then logs it.
            notifyCpuCool("" + curr_lev_temp);
            ALog.d("PushManager", 2,
                    " current temprature:" + curr_lev_temp + " need less than :"
                            + AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.cpuTemperature);
        }
    }

}
