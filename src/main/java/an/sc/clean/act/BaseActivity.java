package an.sc.clean.act;

import an.sc.clean.mgr.ActivityStack;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.anti.security.R;

/**
 * Base of the app's screens: registers with ActivityStack (so exit can finish them all) and, when
 * isHaveToolbar() and the content has a Toolbar R.id.toolbar, makes it the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    private void initToolbar() {
        if (!isHaveToolbar()) {
            return;
        }
        View view = findViewById(R.id.toolbar);
        if (!(view instanceof Toolbar)) {
            return;
        }
        Toolbar toolbar = (Toolbar) view;
        // A toolbar that carries its own views (the main screen's) shows no action bar title.
        boolean ownContent = toolbar.getChildCount() > 0;
        try {
            setSupportActionBar(toolbar);
        } catch (IllegalStateException e) {
            // The window's theme already has an action bar: that one is used.
            toolbar.setVisibility(View.GONE);
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (ownContent) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The first screen of a task has nothing to go up to.
        if (!isTaskRoot()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
