/*
 * Lists the running apps from AppManager as checkable rows, all ticked. On the action button it
 * kills the ticked apps, records the boost time and opens the result screen with the amount freed
 * and the memory now in use. init builds mApps and the row list in the same order, so a checked
 * row index is also an index into mApps, and onAction relies on that.
 */
package an.sc.clean.act;

import an.sc.clean.mgr.AppManager;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Intent;

import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.ProcessInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.card.FileSizeFormatter;

/**
 * Phone boost: lists the running apps (all ticked); Boost stops the ticked ones' background
 * processes and opens the result screen with the memory freed and the memory now in use.
 */
public class smphebot extends BaseListActivity {
    /**
     * Filled in init and read in onAction; its order must match the rows handed to setRows.
     */
    private List<ProcessInfoBean> mApps = new ArrayList<>();

    @Override
    protected boolean isCheckable() {
        return true;
    }

    @Override
    protected void init() {
        setTitle(R.string.scr_boost_title);
        mAction.setText(R.string.scr_boost);
        mApps = AppManager.getInstance().getRunningApps(this);
        List<String> rows = new ArrayList<>();
        for (ProcessInfoBean p : mApps) {
            // getMemorySize is multiplied by 1024 before formatting, so it is taken as kilobytes;
            // e.g. 2048 becomes 2097152 bytes, about 2 MB.
            rows.add(name(p) + "  " + FileSizeFormatter.formatSize(p.getMemorySize() * 1024));
        }
        setRows(rows, true);
        mHeader.setText(getString(R.string.scr_boost_header, AppManager.getInstance().getUsedMemoryPercent(), mApps.size()));
    }

    /**
     * Falls back to the process name when the bean has no app label.
     */
    static String name(ProcessInfoBean p) {
        return p.getAppName() != null ? p.getAppName() : p.getpName();
    }

    @Override
    protected void onAction() {
        List<ProcessInfoBean> picked = new ArrayList<>();
        for (int i : checkedRows()) {
            picked.add(mApps.get(i));
        }
        // The kill runs before memory use is read on the lines below, so the result screen shows
        // usage after the kill.
        long freed = AppManager.getInstance().killApps(this, picked);
        // Stores the current time under PHONE_BOOST_LAST_TIME.
        SettingsPreferences.getInstance().setLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
        Intent i = resultIntent(AppEntity.ProcessType.PHONE_BOOST);
        i.putExtra(ProcessKey.PhoneBoost.CleanSpace, freed);
        i.putExtra(ProcessKey.PhoneBoost.UseMemory, AppManager.getInstance().getUsedMemoryPercent());
        startActivity(i);
        finish();
    }
}
