/*
 * Reminds the user to scan once no scan has happened for longer than the configured long limit.
 * doCheck first asks the inherited isAllowed gate, then compares ScanManager's last scan time with
 * the longScanSeconds threshold from the push config. Only past that limit does notifyLongTimeScan
 * build a notification from string and drawable resources plus this type's config node, then pass
 * it to showNotification. The prompt-scan checker covers the span below this limit.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pu.PromptLongTimeScanNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.utl.ImageUtil;

import android.graphics.Bitmap;

import com.anti.security.MyApp;
import com.anti.security.R;

import app.card.ConfigData;
import app.card.FileSizeFormatter;
import app.card.PushChecker;

import org.dragonboy.alog.ALog;

public class PromptLongTimeScanPushChecker extends PushChecker
{
    @Override
    public String getType()
    {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    private void notifyLongTimeScan()
    {
        if (FileSizeFormatter.isEnabled())
        {
            FileSizeFormatter.setEnabled(MyApp.getContext(), true);
        }

        // The node is looked up by getType(), so the push config must use the same type string as
        // its key.
        ConfigData.ConfigNode node = AppConfig.getConfig(MyApp.getContext()).getPushConfig().getNode(getType());
        String title = MyApp.getContext().getResources().getString(R.string.notification_days_title);
        String info = MyApp.getContext().getResources().getString(R.string.notification_days_desc);
        String action = MyApp.getContext().getResources().getString(R.string.notification_scan);
        Bitmap bmicon = ImageUtil.toBitmap(MyApp.getContext().getResources().getDrawable(
                R.drawable.notification_default));
        PromptLongTimeScanNotification n = new PromptLongTimeScanNotification(title, info, action, bmicon, 110, node);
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

        long lastscantime = ScanManager.getInstance().getLastScanTime();
        long curtime = System.currentTimeMillis();
        // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, e.g. 259200 s
        // becomes 259200000 ms. The notification fires only once strictly more than that has
        // passed since the last scan.
        if (lastscantime + AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.longScanSeconds * 1000L < curtime)
        {
            notifyLongTimeScan();
        }
    }

}
