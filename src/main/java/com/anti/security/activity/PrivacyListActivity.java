/*
 * Shows the privacy rows built from the ScanManager's last results. Only the first row, search
 * history, opens a screen, and the list is reloaded when that screen returns RESULT_SEARCH.
 * items() is shared with PrivacyCleanupActivity, so both screens show the same rows in the same
 * order.
 */
package com.anti.security.activity;

import an.sc.clean.act.BaseListActivity;
import an.sc.clean.act.smseahis;
import an.sc.clean.mgr.ScanManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.anti.security.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy items the last scan found. The search-history row opens the search history screen;
 * when that screen acted (result code 44) the list is read again.
 */
public class PrivacyListActivity extends BaseListActivity {
    static final int REQUEST_SEARCH = 1;
    static final int RESULT_SEARCH = 44;

    @Override
    protected void init() {
        setTitle(R.string.scr_privacy_title);
        // This screen only lists items; it offers no action button.
        mAction.setVisibility(View.GONE);
        load();
    }

    /**
     * Also called after the search history screen returns, to refresh counts and header.
     */
    void load() {
        mHeader.setText(R.string.scr_privacy_header);
        setRows(items(this), false);
    }

    /** Rows: search history, browsing history, clipboard residue. */
    static List<String> items(Context c) {
        ScanManager s = ScanManager.getInstance();
        List<String> rows = new ArrayList<>();
        rows.add(c.getString(R.string.scr_privacy_search, s.getSearchHistoryList().size()));
        rows.add(c.getString(R.string.scr_privacy_browsing, s.getBrowsingHistoryList().size()));
        // The clipboard row says only found or none, based on whether getPrivateText returns
        // non-null.
        rows.add(c.getString(s.getPrivateText() != null ? R.string.scr_privacy_clipboard_found : R.string.scr_privacy_clipboard_none));
        return rows;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The other rows open nothing on tap.
        if (position == 0) {
            startActivityForResult(new Intent(this, smseahis.class), REQUEST_SEARCH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves the list as it was.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_SEARCH) {
            load();
        }
    }
}
