/*
 * Runs a junk scan and decides from its total size whether to show a junk-clean popup. check
 * switches ScanManager to CLEAN mode and starts the shared CleanManager scan. If the scan starts,
 * the result is DELAY, and onAllFinish later sums every head's total, formats it and reports
 * success or failure. createPopup reads the heads from the same CleanManager, so it relies on a
 * finished scan.
 */
package an.sc.clean.popup.checker;

import an.sc.clean.mgr.CleanManager;
import an.sc.clean.mgr.ScanManager;
import app.clean.popup.JunkCleanPopup;
import an.se.lb.config.AppConfig;

import com.anti.security.Iface.CleanScanCallBack;
import com.anti.security.MyApp;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.JunkHeadInfo;
import com.anti.security.pop.checker.BasePopChecker;

import app.card.FileSizeFormatter;
import app.card.PopupPage;

public class JunkCleanPopChecker extends BasePopChecker {
    private CleanManager junkCleaner;
    private String junkSizeText;
    public JunkCleanPopChecker(IPopChecker callback) {
        super(callback);
    }

    @Override
    public String getType() {
        return PopType.JUNK_CLEAN;
    }

    @Override
    protected CheckerState check() {
        ScanManager.getInstance().setProcessType(AppEntity.ProcessType.CLEAN);
        if (junkCleaner == null) {
            junkCleaner = CleanManager.getInstance();
        }
        // When startScan returns false, the check fails immediately and the callback plays no
        // part.
        if (junkCleaner.startScan(new CleanScanCallBack() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanFileChange(String packageName) {
            }

            @Override
            public void onAllFinish() {
                long totalJunk = 0;
                for (JunkHeadInfo head : junkCleaner.getJunkHeads()) {
                    totalJunk += head.getTotal();
                }
                junkSizeText = FileSizeFormatter.formatSize(totalJunk);
                // compare the junk size in MB with the configured threshold
                if (totalJunk / 1048576.0F >= AppConfig.getConfig(MyApp.getContext()).getPopConfig().getThreshold().junkSizeThreshold) {
                    onCheckSuccess();
                } else {
                    onCheckFailed();
                }
            }

            @Override
            public void onRefresh() {
            }
        })) {
            return CheckerState.DELAY;
        } else {
            return CheckerState.FAILED;
        }
    }

    @Override
    public PopupPage createPopup() {
        return new JunkCleanPopup(MyApp.getContext(),junkSizeText,junkCleaner.getJunkHeads());
    }
}
