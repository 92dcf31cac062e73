package an.sc.clean.act;

import an.sc.clean.mgr.AppManager;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Intent;

import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.BatteryBean;
import com.anti.security.entity.ProcessInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.card.BatteryStatsHelper;

/**
 * Battery saver: lists the apps that draw power (all ticked); Save stops the ticked ones and
 * opens the result screen with the battery time saved.
 */
public class smbatsaver extends BaseListActivity {
    private List<BatteryBean> mApps = new ArrayList<>();

    @Override
    protected boolean isCheckable() {
        return true;
    }

    @Override
    protected void init() {
        setTitle(R.string.scr_battery_title);
        mAction.setText(R.string.scr_save);
        mApps = BatteryStatsHelper.getPowerConsumers(this);
        List<String> rows = new ArrayList<>();
        for (BatteryBean b : mApps) {
            rows.add(String.valueOf(b.getAppName()));
        }
        setRows(rows, true);
        mHeader.setText(getString(R.string.scr_battery_header, mApps.size()));
    }

    @Override
    protected void onAction() {
        List<ProcessInfoBean> picked = new ArrayList<>();
        for (int i : checkedRows()) {
            ProcessInfoBean p = new ProcessInfoBean();
            p.setpName(mApps.get(i).getPackageName());
            picked.add(p);
        }
        AppManager.getInstance().killApps(this, picked);
        SettingsPreferences.getInstance().setLong("Battery_LAST_TIME", System.currentTimeMillis());
        int saved = BatteryStatsHelper.saveTime(this, picked.size());
        Intent i = resultIntent(AppEntity.ProcessType.BATTERY);
        i.putExtra(ProcessKey.Battery.SaveTimeHour, saved / 60);
        i.putExtra(ProcessKey.Battery.SaveTimeMinute, saved % 60);
        i.putExtra(ProcessKey.Battery.PhoneTimeOn, BatteryStatsHelper.getPhoneTimeOn(this));
        i.putExtra(ProcessKey.Battery.WifiTimeOn, BatteryStatsHelper.getWifiTimeOn(this));
        i.putExtra(ProcessKey.Battery.VidioTimeOn, BatteryStatsHelper.getVideoTimeOn(this));
        startActivity(i);
        finish();
    }
}
