/*
 * Runs a junk scan through ScanManager and shows a CleanJunkNotification when the reported size
 * reaches the junkSizeMb threshold. doCheck only gates on the inherited isAllowed and starts
 * findJunk. The rest happens in the JunkCallBack, which formats the size and converts it to
 * megabytes. It then either calls notifyJunk or, below the threshold, logs and records the time
 * under getPrefKey.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pu.CleanJunkNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.utl.ImageUtil;

import android.graphics.Bitmap;

import com.anti.security.Iface.JunkCallBack;
import com.anti.security.MyApp;
import com.anti.security.R;

import app.card.ConfigData;
import app.card.FileSizeFormatter;
import app.card.PrefsHelper;
import app.card.PushChecker;

import org.dragonboy.alog.ALog;

public class CleanJunkPushChecker extends PushChecker
{
    /**
     * Builds the notification from string and drawable resources and this type's config node. The
     * size text is not part of the title.
     */
    protected void notifyJunk(String strfilesize)
    {
        ConfigData.ConfigNode node = AppConfig.getConfig(MyApp.getContext()).getPushConfig().getNode(getType());
        String title = MyApp.getContext().getResources().getString(R.string.notification_junk_title);

        String info = MyApp.getContext().getResources().getString(R.string.notification_junk_desc);
        String action = MyApp.getContext().getResources().getString(R.string.notification_clean);
        Bitmap bmicon = ImageUtil.toBitmap(MyApp.getContext().getResources().getDrawable(
                R.drawable.notification_junk));
        CleanJunkNotification n = new CleanJunkNotification(title, info, action, bmicon, 104, node);
        // Carries the formatted size text into the notification.
        n.value = strfilesize;
        showNotification(n);
    }

    @Override
    public String getType()
    {
        // Same literal as CleanJunkNotification.getPushType. notifyJunk also uses it to find the
        // config node.
        return "PUSH_JUNK_FOND";
    }

    @Override
    public void doCheck()
    {
        if (!isAllowed())
        {
            ALog.d("PushManager", 2, "doCheck:" + getType() + " not allow");
            return;
        }

        // The size decision happens inside the callback, so it may run after doCheck has returned.
        ScanManager.getInstance().findJunk(new JunkCallBack() {

            @Override
            public void onFindJunk(long l)
            {
                String filesize = FileSizeFormatter.formatSize(l);
                // Converts the reported size to binary megabytes, e.g. 52428800 becomes 50.0.
                float sizemb = l / (1024f * 1024f);
                // A size at or above the configured megabytes shows the notification.
                if (sizemb >= AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.junkSizeMb)
                {
                    notifyJunk(filesize);
                } else
                {
                    // The log shows the size in megabytes, for example 31.5 for 33030144 bytes.
                    ALog.d("PushManager", 2, " junk  less than " + sizemb);

                    // When the size is under the threshold, nothing is shown, but the current time
                    // is still stored under this checker's pref key.
                    PrefsHelper.putLong(MyApp.getContext(), getPrefKey(), (System.currentTimeMillis()));

                }
            }

        });

    }

}
