package an.sc.clean.act;

import an.sc.clean.mgr.smscan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.anti.security.R;
import com.anti.security.activity.PrivacyListActivity;
import com.anti.security.constant.Constant.ProcessKey;

import java.util.ArrayList;
import java.util.List;

import app.card.FileSizeFormatter;

/**
 * Security scan result: the last scan's level, virus, risk and privacy counts and junk size.
 * The privacy row opens the privacy list, the junk row the junk cleaner.
 */
public class smscanres extends smlistbase {
	private static final int ROW_PRIVACY = 2, ROW_JUNK = 3;

	@Override
	protected void init() {
		setTitle(R.string.scr_result_title);
		mAction.setText(R.string.scr_done);
	}

	@Override
	protected void onResume() {
		super.onResume();
		smscan s = smscan.getInstance();
		mHeader.setText(getString(R.string.scr_res_level, s.getSecurityLevel()));
		List<String> rows = new ArrayList<>();
		rows.add(getString(R.string.scr_res_virus, s.getVirusApps().size() + s.getExtraVirusCount()));
		rows.add(getString(R.string.scr_res_risk, s.getRiskCount()));
		rows.add(getString(R.string.scr_res_privacy, s.getPrivacyItemCount()));
		rows.add(getString(R.string.scr_res_junk, FileSizeFormatter.formatSize(s.getJunkSize())));
		setRows(rows, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == ROW_PRIVACY) {
			startActivity(new Intent(this, PrivacyListActivity.class));
		} else if (position == ROW_JUNK) {
			startActivity(new Intent(this, smjuclean.class).putExtra(ProcessKey.ProcessTypeSource, source()));
		}
	}

	@Override
	protected void onAction() {
		finish();
	}
}
