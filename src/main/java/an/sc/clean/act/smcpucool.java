package an.sc.clean.act;

import an.sc.clean.mgr.AppManager;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.ProcessInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.card.CpuTempReader;

/**
 * CPU cooler: shows the CPU temperature and the running apps by CPU use (all ticked); Cool stops
 * the ticked ones, waits a moment, reads the temperature again and opens the result screen with
 * it and the drop since this screen opened.
 */
public class smcpucool extends BaseListActivity {
    static final String DONE_KILLED = "KILLED";
    private List<ProcessInfoBean> mApps = new ArrayList<>();
    private int mStartTemp;

    @Override
    protected boolean isCheckable() {
        return true;
    }

    @Override
    protected void init() {
        setTitle(R.string.scr_cool_title);
        mAction.setText(R.string.scr_cool);
        mStartTemp = CpuTempReader.readTemperature();
        mApps = new ArrayList<>(AppManager.getInstance().getRunningApps(this));
        Collections.sort(mApps, new Comparator<ProcessInfoBean>() {
            @Override
            public int compare(ProcessInfoBean a, ProcessInfoBean b) {
                return b.getPecentCPU() - a.getPecentCPU();
            }
        });
        List<String> rows = new ArrayList<>();
        for (ProcessInfoBean p : mApps) {
            rows.add(smphebot.name(p) + "  CPU " + p.getPecentCPU() + "%");
        }
        setRows(rows, true);
        mHeader.setText(getString(R.string.scr_cool_header, mStartTemp));
    }

    @Override
    protected void onAction() {
        List<ProcessInfoBean> picked = new ArrayList<>();
        for (int i : checkedRows()) {
            picked.add(mApps.get(i));
        }
        AppManager.getInstance().killApps(this, picked);
        SettingsPreferences.getInstance().setLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        final String done = picked.isEmpty() ? Constant.DoneWithType.EMPTY : DONE_KILLED;
        mAction.setEnabled(false);
        mHeader.setText(R.string.scr_cooling);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                int now = CpuTempReader.readTemperature();
                Intent i = resultIntent(AppEntity.ProcessType.CPU_COOLER);
                i.putExtra(ProcessKey.CpuClean.CPUTempRature, now);
                i.putExtra(ProcessKey.CpuClean.CPUDropedTempRature, Math.max(0, mStartTemp - now));
                i.putExtra(ProcessKey.DoneWithType, done);
                startActivity(i);
                finish();
            }
        }, 2000);
    }
}
