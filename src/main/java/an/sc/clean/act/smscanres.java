/*
 * Lists the latest ScanManager results as text rows and rebuilds them on every onResume, so
 * returning from a detail or cleaner screen shows fresh counts. addRow keeps mPackages parallel to
 * the rows: app rows store their package and count rows store null. onItemClick relies on that
 * parallel list and on the privacy and junk rows always being the last two.
 */
package an.sc.clean.act;

import an.sc.clean.mgr.ScanManager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.anti.security.R;
import com.anti.security.activity.PrivacyListActivity;
import com.anti.security.constant.Constant.ProcessKey;
import com.dr.avl.entity.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

import app.card.FileSizeFormatter;

/**
 * Security scan result: the last scan's level, virus and risk counts each followed by its apps,
 * the privacy count and junk size. An app's row opens its permission detail, the privacy row the
 * privacy list, the junk row the junk cleaner.
 */
public class smscanres extends BaseListActivity {
    /** The package of each row; null for a count row. */
    private final List<String> mPackages = new ArrayList<>();

    @Override
    protected void init() {
        setTitle(R.string.scr_result_title);
        mAction.setText(R.string.scr_done);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScanManager s = ScanManager.getInstance();
        mHeader.setText(getString(R.string.scr_res_level, s.getSecurityLevel()));
        List<String> rows = new ArrayList<>();
        // onResume runs repeatedly, so without clearing, old entries would shift every index out
        // of step with the rows.
        mPackages.clear();
        // The count adds getExtraVirusCount to the number of virus apps, so it can exceed the app
        // rows listed beneath it.
        addRow(rows, getString(R.string.scr_res_virus, s.getVirusApps().size() + s.getExtraVirusCount()), null);
        for (AppInfo app : s.getVirusApps().values()) {
            addRow(rows, getString(R.string.scr_res_app, app.getAppName()), app.getPackageName());
        }
        addRow(rows, getString(R.string.scr_res_risk, s.getRiskCount()), null);
        for (AppInfo app : s.getRiskApps()) {
            addRow(rows, getString(R.string.scr_res_app, app.getAppName()), app.getPackageName());
        }
        addRow(rows, getString(R.string.scr_res_privacy, s.getPrivacyItemCount()), null);
        addRow(rows, getString(R.string.scr_res_junk, FileSizeFormatter.formatSize(s.getJunkSize())), null);
        setRows(rows, false);
    }

    private void addRow(List<String> rows, String text, String pkg) {
        rows.add(text);
        mPackages.add(pkg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no virus or risk apps there are four rows: last is 3, privacy is row 2 and junk is
        // row 3, while the virus and risk count rows do nothing on click.
        int last = mPackages.size() - 1;
        if (mPackages.get(position) != null) {
            startActivity(new Intent(this, smperdet.class).putExtra("PKG_KEY", mPackages.get(position)));
        } else if (position == last - 1) {
            startActivity(new Intent(this, PrivacyListActivity.class));
        } else if (position == last) {
            // Hands this screen's own source on to the junk cleaner.
            startActivity(new Intent(this, smjuclean.class).putExtra(ProcessKey.ProcessTypeSource, source()));
        }
    }

    @Override
    protected void onAction() {
        finish();
    }
}
