/*
 * Prompts the user to scan when the last scan is older than the prompt interval but still newer
 * than the long limit that the long-time-scan checker handles. doCheck checks the inherited
 * isAllowed gate, reads both thresholds from the push config and the last scan time from
 * ScanManager. Only inside that window does it build a notification from resources and this type's
 * config node and hand it to showNotification.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pu.PromptScanNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.utl.ImageUtil;

import android.graphics.Bitmap;

import com.anti.security.MyApp;
import com.anti.security.R;

import app.card.ConfigData;
import app.card.PushChecker;

import org.dragonboy.alog.ALog;

public class PromptScanPushChecker extends PushChecker
{
    @Override
    public String getType()
    {
        return "PUSH_PROMT_SCAN";
    }

    private void notifyPromptScan()
    {
        // The node is looked up under getType(), so this checker's config entry must use the same
        // key.
        ConfigData.ConfigNode node = AppConfig.getConfig(MyApp.getContext()).getPushConfig().getNode(getType());
        String title = MyApp.getContext().getResources().getString(R.string.notification_problems_title);

        String info = MyApp.getContext().getResources().getString(R.string.notification_problems_desc);
        String action = MyApp.getContext().getResources().getString(R.string.notification_optimize);
        Bitmap bmicon = ImageUtil.toBitmap(MyApp.getContext().getResources().getDrawable(
                R.drawable.notification_default));
        PromptScanNotification n = new PromptScanNotification(title, info, action, bmicon, 107, node);
        showNotification(n);

    }

    @Override
    public void doCheck()
    {
        // When the gate refuses, only a debug line is logged and no time check runs.
        if (!isAllowed())
        {
            ALog.d("PushManager", 2, "doCheck:" + getType() + " not allow");
            return;
        }

        // With 86400 s for the prompt and 259200 s for the long limit, a scan two days old
        // prompts, but a scan three days or more old does not. At exactly the long limit in
        // milliseconds, neither this check nor the long-time-scan check fires. If the prompt
        // interval is not shorter than the long limit, this check never fires.
        long lastscantime = ScanManager.getInstance().getLastScanTime();
        long curtime = System.currentTimeMillis();
        // Multiplying by 1000L keeps the seconds-to-milliseconds math in long, so large second
        // counts do not overflow int.
        long timespan = AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.promptScanSeconds * 1000L;
        // This is the same long limit the long-time-scan checker uses, so the two checkers'
        // windows meet at that point.
        long toolongtime = AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.longScanSeconds * 1000L;
        // prompt only between the scan interval and the long-time-scan limit
        if (timespan + lastscantime < curtime && lastscantime + toolongtime > curtime)
        {
            notifyPromptScan();
        }

    }
}
