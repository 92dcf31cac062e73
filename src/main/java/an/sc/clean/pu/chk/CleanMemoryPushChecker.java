/*
 * Shows a memory-boost notification when used memory is high. The overridden isAllowed does double
 * duty. After the parent's check passes, it reads the used percent from AppManager, or computes it
 * from MemoryUtil totals when that value is zero or less. It stores the result in memoryPercent
 * and compares it with the memoryPercent threshold. doCheck calls it and then notifyMemory, which
 * puts the stored percent into the notification's value.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.mgr.AppManager;
import an.sc.clean.pu.CleanMemoryNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.utl.ImageUtil;

import android.graphics.Bitmap;

import com.anti.security.MyApp;
import com.anti.security.R;

import app.card.ConfigData;
import app.card.FileSizeFormatter;
import app.card.MemoryUtil;
import app.card.PushChecker;

import org.dragonboy.alog.ALog;

public class CleanMemoryPushChecker extends PushChecker
{
    /**
     * Set only by isAllowed and read by notifyMemory, so isAllowed must run before notifyMemory
     * for the value to be current.
     */
    private float memoryPercent = 0f;

    @Override
    protected boolean isAllowed()
    {
        // When the parent refuses, memoryPercent keeps its earlier value and false is returned
        // without reading memory.
        if (super.isAllowed())
        {
            // A value of 0 or below from AppManager is taken as unavailable, which triggers the
            // fallback.
            this.memoryPercent = AppManager.getInstance().getUsedMemoryPercent();
            if (this.memoryPercent <= 0)
            {
                // fall back to computing the used share of total memory
                long total = MemoryUtil.getTotalMemory();
                long avii = MemoryUtil.getAvailableMemory(MyApp.getInstance());
                // The cast truncates: total 4000 and available 1010 give 74.75, stored as 74.
                this.memoryPercent = (int) (100f * (total - avii) / total);
            }
            // Allowed only when usage is at or above the configured percent.
            if (!(this.memoryPercent < AppConfig.getConfig(MyApp.getContext()).getPushConfig().thresholds.memoryPercent))
            {
                // With a threshold of 80, a value of 80 or more reaches this line, while 79.9
                // falls through to false.
                return true;
            }
        }
        return false;
    }

    public void notifyMemory()
    {
        ConfigData.ConfigNode node = AppConfig.getConfig(MyApp.getContext()).getPushConfig().getNode(getType());
        String title = MyApp.getContext().getResources().getString(R.string.notification_memory_title);

        // Concatenating a float keeps the decimal, so 74 shows as "74.0%".
        String strpercent = "" +  this.memoryPercent + "%";
        String info = MyApp.getContext().getResources().getString(R.string.notification_memory_desc);
        String action = MyApp.getContext().getResources().getString(R.string.notification_boost);
        Bitmap bmicon = ImageUtil.toBitmap(MyApp.getContext().getResources().getDrawable(
                R.drawable.notification_boost));
        // 106 is passed in the splashImg slot, and the boost text in the downLoadIconUrl slot.
        CleanMemoryNotification n = new CleanMemoryNotification(title, info, action, bmicon, 106, node);
        n.value = strpercent;
        showNotification(n);
    }

    @Override
    public String getType()
    {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    public void doCheck()
    {
        // Writes FileSizeFormatter's current enabled flag back through the context before the
        // memory check runs.
        FileSizeFormatter.setEnabled(MyApp.getContext(), FileSizeFormatter.isEnabled());
        if (!isAllowed())
        {
            ALog.d("PushManager", 2, "doCheck:" + getType() + " not allow");
            return;
        }
        // Uses the percent computed by the isAllowed call just above.
        notifyMemory();
    }

}
