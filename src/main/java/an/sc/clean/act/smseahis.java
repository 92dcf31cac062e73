/*
 * Lists search history entries from ScanManager in a RecyclerView, reusing the browsing-history
 * screen and row layouts. onCreate loads the list before inflating, then sets up the toolbar,
 * views and button listeners in that order. The Ignore button calls ignoreSearchHistory and the
 * Clear button calls clearSearchHistory. Any toolbar menu item closes the screen without setting a
 * result.
 */
package an.sc.clean.act;

import an.sc.clean.mgr.ScanManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.R;

import java.util.ArrayList;
import java.util.List;

import app.card.SearchHistoryItem;

/**
 * 搜索历史页面
 */

public class smseahis extends BaseActivity implements View.OnClickListener {

    /**
     * Search history screen. Both buttons act on ScanManager, send result code SEARCH and close the
     * screen.
     */
    private RecyclerView mRecyclerView;
    /**
     * Replaced by ScanManager's list in initData. The adapter reads this field on every bind and
     * count, so the empty default applies only before initData runs.
     */
    private List<SearchHistoryItem> searchInfos = new ArrayList<SearchHistoryItem>();
    private Button mIgnore;
    private Button mClear;
    private BrowsingHistoryAdapter mAdapter;

    /**
     * Result code sent back after either button is pressed.
     */
    private final int SEARCH = 44;


    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because the adapter created there reads searchInfos for its
        // item count.
        initData();
        setContentView(R.layout.activity_browsing_history);
        initHeadView();
        initView();
        initListener();
    }

    private void initData() {
        searchInfos = ScanManager.getInstance().getSearchHistoryList();
    }

    /**
     * 初始化头部View
     */
    private void initHeadView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.search_history));
        setSupportActionBar(toolbar);
        // setSupportActionBar just above is what makes getSupportActionBar non-null here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BrowsingHistoryAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The ids come from the shared browsing-history layout and must match it.
        mIgnore = (Button) findViewById(R.id.btn_igonre);
        mClear = (Button) findViewById(R.id.btn_clear);
    }

    private void initListener() {
        mIgnore.setOnClickListener(this);
        mClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The default case is reached only by views with other ids; it still falls through to
        // setting the result and closing.
        switch (v.getId()) {
            case R.id.btn_igonre:
                ScanManager.getInstance().ignoreSearchHistory();
                break;
            case R.id.btn_clear:
                ScanManager.getInstance().clearSearchHistory();
                break;
            default:
                break;
        }
        // Sent the same way whichever button was pressed, with an empty Intent.
        setResult(SEARCH, new Intent());
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes for any selected menu item, not only the home arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public class BrowsingHistoryAdapter extends RecyclerView.Adapter<BrowsingHistoryAdapter.HistoryViewHolder> {

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false gives the row the RecyclerView's layout params
            // without attaching it, which the adapter requires.
            View view = LayoutInflater.from(smseahis.this).inflate(R.layout.item_browsing_history, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // Every row shows the same search icon; only the text differs.
            holder.mIcon.setImageResource(R.drawable.search_history_icon);
            // The list is not reloaded after onCreate, so changes made by the buttons are never
            // shown here; the screen closes instead.
            holder.mHistoryContent.setText(searchInfos.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            // Zero rows when ScanManager returns an empty list.
            return searchInfos.size();
        }

        class HistoryViewHolder extends RecyclerView.ViewHolder {

            ImageView mIcon;
            TextView mHistoryContent;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                mHistoryContent = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
