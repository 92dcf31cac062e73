/*
 * Lists the privacy items and clears them in one tap, reusing the row builder of
 * PrivacyListActivity. After clearing, the rows are read again so they show what remains.
 */
package com.anti.security.activity;

import an.sc.clean.act.BaseListActivity;
import an.sc.clean.mgr.ScanManager;

import com.anti.security.R;

/**
 * Opened from the privacy push: the privacy items, and Clean, which clears the clipboard residue,
 * the browsing history and the search history.
 */
public class PrivacyCleanupActivity extends BaseListActivity {

    @Override
    protected void init() {
        setTitle(R.string.scr_privacy_title);
        mAction.setText(R.string.scr_clean);
        mHeader.setText(R.string.scr_privacy_cleanup_header);
        setRows(PrivacyListActivity.items(this), false);
    }

    @Override
    protected void onAction() {
        // Clears the clipboard residue and browsing history, then the search history.
        ScanManager.getInstance().clearPrivacy();
        ScanManager.getInstance().clearSearchHistory();
        // Rows are rebuilt after clearing so the counts show what the scan manager now holds.
        setRows(PrivacyListActivity.items(this), false);
        mHeader.setText(R.string.scr_privacy_cleaned);
        // Disabled so the clean cannot run twice on a list already shown as cleaned.
        mAction.setEnabled(false);
    }
}
