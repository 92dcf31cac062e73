package an.sc.clean.act;

import an.sc.clean.mgr.CleanManager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.anti.security.Iface.CleanScanCallBack;
import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.JunkHeadInfo;

import java.util.ArrayList;
import java.util.List;

import app.card.FileSizeFormatter;

/**
 * Junk clean: lists CleanManager's junk groups with their icons and totals (scanning first when no
 * junk is known yet); Clean deletes them and opens the result screen with the bytes freed.
 */
public class smjuclean extends BaseListActivity implements CleanScanCallBack {
    private final List<Integer> mIcons = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mWait = new Runnable() {
        @Override
        public void run() {
            if (CleanManager.getInstance().isScanning()) {
                mHandler.postDelayed(this, 500);
            } else {
                onAllFinish();
            }
        }
    };

    @Override
    protected void init() {
        setTitle(R.string.scr_junk_title);
        mAction.setText(R.string.scr_clean);
        CleanManager c = CleanManager.getInstance();
        if (c.isScanning()) {
            // someone else's scan: wait for it to end, then show its result
            onScanStart();
            mHandler.post(mWait);
        } else if (c.getJunkSize() == 0 && c.startScan(this)) {
            // no junk known (no scan yet, or the last found none): scan now
            onScanStart();
        } else {
            onAllFinish();
        }
    }

    @Override
    public void onScanStart() {
        mHeader.setText(R.string.scr_scanning);
        mAction.setEnabled(false);
    }

    @Override
    public void onScanFileChange(String path) {
        mHeader.setText(getString(R.string.scr_scanning_file, path));
    }

    @Override
    public void onAllFinish() {
        CleanManager c = CleanManager.getInstance();
        List<String> rows = new ArrayList<>();
        List<JunkHeadInfo> heads = c.getJunkHeads();
        mIcons.clear();
        if (heads != null) {
            for (JunkHeadInfo h : heads) {
                rows.add(h.getTitle() + "  " + FileSizeFormatter.formatSize(h.getTotal()));
                mIcons.add(h.getImgId());
            }
        }
        setRows(rows, false);
        boolean done = !c.isScanning();
        if (done) {
            mHeader.setText(getString(R.string.scr_junk_found, FileSizeFormatter.formatSize(c.getJunkSize())));
        }
        mAction.setEnabled(done);
    }

    @Override
    protected int rowIcon(int position) {
        return position < mIcons.size() ? mIcons.get(position) : 0;
    }

    @Override
    public void onRefresh() {
        onAllFinish();
    }

    @Override
    protected void onAction() {
        long freed = CleanManager.getInstance().clean();
        Intent i = resultIntent(AppEntity.ProcessType.CLEAN);
        i.putExtra(ProcessKey.Booster.CleanSpace, freed);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mWait);
        super.onDestroy();
    }
}
