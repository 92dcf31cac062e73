/*
 * Puts two saved searches into a fake browser-history provider, runs a scan, and checks that the
 * privacy list's first row counts them. Tapping that row must start smseahis for a result. That
 * screen, built from the same intent, must list both searches. Its clear button must empty both
 * the provider and ScanManager's search list, then finish with result code 44. Handing that result
 * back to the list must redraw the first row with a count of zero. The static searches list is
 * what joins the test to the provider instance that Robolectric creates.
 */
package com.anti.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.anti.security.R;
import com.anti.security.TestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import an.sc.clean.act.smseahis;
import an.sc.clean.mgr.ScanManager;

/** The privacy list after a scan, its search-history screen and the list's refresh on that screen's result. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyListActivityTest {

    /** The browser's history provider: the saved searches until they are deleted, no visits. */
    public static class Browser extends ContentProvider {
        /**
         * Static, so the test can fill it before Robolectric creates the provider and can read it
         * after delete.
         */
        static final List<String> searches = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the path "/searches" yields rows; any other path gets an empty cursor with the
            // asked-for columns. MatrixCursor.addRow throws IllegalArgumentException unless the
            // projection has exactly two columns, so a query for searches must ask for two, which
            // get the text and 5L.
            for (int i = 0; uri.getPath().equals("/searches") && i < searches.size(); i++) {
                cursor.addRow(new Object[]{searches.get(i), 5L});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the URI and selection: any delete removes every search and reports 1 row,
            // whether there were 0 or 2.
            searches.clear();
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void searchHistoryClearedOnItsScreenRefreshesTheList() throws Exception {
        // Registered under the authority "browser", so content URIs with that authority reach this
        // class; this must happen before the scan reads them.
        Robolectric.setupContentProvider(Browser.class, "browser");
        Browser.searches.add("cheap flights");
        Browser.searches.add("rash on arm");
        TestKit.scan();

        PrivacyListActivity list = Robolectric.buildActivity(PrivacyListActivity.class).setup().get();
        ListView rows = TestKit.first(list.getWindow().getDecorView(), ListView.class);
        // With 2 searches, item 0 must equal scr_privacy_search formatted with 2.
        assertEquals(list.getString(R.string.scr_privacy_search, 2), rows.getAdapter().getItem(0));
        // A null view and id 0 are enough to reach the list's item-click handling for position 0.
        rows.performItemClick(null, 0, 0);
        // Started for a result, so opened keeps the request code that receiveResult needs.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(smseahis.class.getName(), opened.intent.getComponent().getClassName());

        smseahis history = Robolectric.buildActivity(smseahis.class, opened.intent).setup().get();
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        history.findViewById(R.id.btn_clear).performClick();
        assertTrue(Browser.searches.isEmpty());
        assertEquals(0, ScanManager.getInstance().getSearchHistoryList().size());
        assertTrue(history.isFinishing());
        assertEquals(44, shadowOf(history).getResultCode());

        // Passes back smseahis's own result code and intent. rows is the same ListView found
        // earlier, so the new count must show in the view already on screen.
        shadowOf(list).receiveResult(opened.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals(list.getString(R.string.scr_privacy_search, 0), rows.getAdapter().getItem(0));
    }
}
