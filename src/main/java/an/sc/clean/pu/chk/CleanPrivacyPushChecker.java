/*
 * Shows a privacy-cleanup notification when ScanManager holds any private findings. After the
 * inherited isAllowed passes, doCheck tries ScanManager's private text, private count and other
 * private count in turn, and calls notifyPrivate on the first hit. notifyPrivate builds a
 * CleanPrivacyNotification from resource strings, an icon and this type's config node, and hands
 * it to showNotification.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pu.CleanPrivacyNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.utl.ImageUtil;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.anti.security.MyApp;
import com.anti.security.R;

import app.card.ConfigData;
import app.card.PushChecker;

import org.dragonboy.alog.ALog;

public class CleanPrivacyPushChecker extends PushChecker
{
    @Override
    public String getType()
    {
        // Matches CleanPrivacyNotification.getPushType.
        return "PUSH_PRIVATE_CLEAN";
    }

    /**
     * All three sources show the same notification, and nothing says which source triggered it.
     */
    protected void notifyPrivate()
    {
        ConfigData.ConfigNode node = AppConfig.getConfig(MyApp.getContext()).getPushConfig().getNode(getType());
        // The title, text and icon come from the applock resources, while the action label is the
        // shared clean string.
        String title = MyApp.getContext().getResources().getString(R.string.notification_applock_title);

        String info = MyApp.getContext().getResources().getString(R.string.notification_applock_desc);
        String action = MyApp.getContext().getResources().getString(R.string.notification_clean);
        Bitmap bmicon = ImageUtil.toBitmap(MyApp.getContext().getResources().getDrawable(
                R.drawable.notification_junk_applock));
        CleanPrivacyNotification n = new CleanPrivacyNotification(title, info, action, bmicon, 108, node);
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

        // The checks run in order, and the first non-empty text or positive count shows one
        // notification and returns, so each call shows at most one.
        if (!TextUtils.isEmpty(ScanManager.getInstance().getPrivateText()))
        {
            notifyPrivate();
            return;
        }

        // Reached only when the text is null or empty. A negative count is treated like zero.
        if (ScanManager.getInstance().getPrivateCount() > 0)
        {
            notifyPrivate();
            return;
        }

        // If the text is empty and both counts are zero, nothing is shown.
        if (ScanManager.getInstance().getOtherPrivateCount() > 0)
        {
            notifyPrivate();
            return;
        }
    }
}
