package an.sc.clean.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.constant.Constant.ProcessKey.ProcessTypeFromSource;
import com.anti.security.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain screen built in code: a toolbar, a header line, a list of text rows (optionally with check
 * boxes) and one action button. Subclasses fill it in init().
 */
public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected TextView mHeader;
    protected ListView mList;
    protected Button mAction;
    protected final List<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_main));
        toolbar.setTitleTextColor(Color.WHITE);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, (int) (56 * dp));
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        body.setPadding(pad, pad, pad, pad);
        mHeader = new TextView(this);
        mHeader.setTextSize(18);
        mList = new ListView(this);
        mAction = new Button(this);
        body.addView(mHeader);
        body.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        body.addView(mAction);
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        boolean multi = isCheckable();
        mAdapter = new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, mRows) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setCompoundDrawablesWithIntrinsicBounds(rowIcon(position), 0, 0, 0);
                return row;
            }
        };
        mList.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        init();
    }

    protected abstract void init();

    /** Drawable shown at the start of the row, 0 for none. */
    protected int rowIcon(int position) {
        return 0;
    }

    protected boolean isCheckable() {
        return false;
    }

    protected void onAction() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** Replaces the rows; with check boxes, every row gets the given state. */
    protected void setRows(List<String> rows, boolean checked) {
        mRows.clear();
        mRows.addAll(rows);
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mRows.size(); i++) {
            mList.setItemChecked(i, checked);
        }
    }

    protected List<Integer> checkedRows() {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < mRows.size(); i++) {
            if (mList.isItemChecked(i)) {
                out.add(i);
            }
        }
        return out;
    }

    /** The source this screen was opened from, handed on to the screens it opens. */
    protected int source() {
        return getIntent().getIntExtra(ProcessKey.ProcessTypeSource, ProcessTypeFromSource.fromhome);
    }

    protected Intent resultIntent(AppEntity.ProcessType type) {
        Intent i = new Intent(this, smressafe.class);
        i.putExtra(ProcessKey.ProcessType, type);
        i.putExtra(ProcessKey.ProcessTypeSource, source());
        return i;
    }
}
