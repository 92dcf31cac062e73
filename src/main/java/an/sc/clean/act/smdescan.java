package an.sc.clean.act;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity.SecurityLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.card.FileSizeFormatter;

/**
 * Deep scan: runs ScanManager as a full scan with a progress bar and a line per finished stage, then
 * opens the scan result screen.
 */
public class smdescan extends BaseListActivity implements IProcessStateChange {
    private ProgressBar mProgress;
    private final List<String> mLog = new ArrayList<>();
    private boolean mDone;

    @Override
    protected void init() {
        setTitle(R.string.scr_deep_title);
        mAction.setText(R.string.scr_stop);
        mProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        ((ViewGroup) mHeader.getParent()).addView(mProgress, 1);
        mHeader.setText(R.string.scr_scanning);
        ScanManager s = ScanManager.getInstance();
        s.setFullScan(true);
        s.prepareScan();
        s.startScan(this);
    }

    private void log(final String line) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLog.add(line);
                setRows(mLog, false);
            }
        });
    }

    @Override
    public void onStageChange(StageType stageType) {
    }

    @Override
    public void onProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress((int) progress);
            }
        });
    }

    @Override
    public void onVirusScanFinished(Map<String, AppInfo> virusList, Map<String, AppInfo> privacyList, long scanTime) {
        log(getString(R.string.scr_res_virus, virusList.size() + ScanManager.getInstance().getExtraVirusCount()));
    }

    @Override
    public void onPrivacyScanFinished(int statistics) {
        log(getString(R.string.scr_res_privacy, statistics));
    }

    @Override
    public void onJunkScanFinished(long size) {
        log(getString(R.string.scr_res_junk, FileSizeFormatter.formatSize(size)));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDone || isFinishing()) {
                    return;
                }
                mDone = true;
                SettingsPreferences.getInstance().setFirstScan(false);
                Intent i = new Intent(smdescan.this, smscanres.class);
                i.putExtra(ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
                i.putExtra(ProcessKey.ProcessTypeSource, source());
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onError(String errorMsg) {
        log(errorMsg);
    }

    @Override
    public void onVirusFound() {
    }

    @Override
    public void onSecurityLevelChange(SecurityLevel oldLevel, SecurityLevel level) {
    }

    @Override
    protected void onAction() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (!mDone) {
            ScanManager.getInstance().stopScan(true);
        }
        ScanManager.getInstance().setFullScan(false);
        super.onDestroy();
    }
}
