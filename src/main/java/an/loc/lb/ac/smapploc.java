package an.loc.lb.ac;

import an.sc.clean.act.BaseListActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.anti.security.R;
import com.supo.applock.constant.Constant;
import com.supo.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App locker: the launchable apps with a lock check box each, kept in the "app_lock"
 * preferences. Opened with EXTRA_OPEN_TYPE = OPEN_TYPE_ALBUM it shows the album-lock switch.
 */
public class smapploc extends BaseListActivity {
    static final String PREFS = "app_lock", KEY_LOCKED = "locked_packages";
    private final List<String> mPkgs = new ArrayList<>();
    private SharedPreferences mPrefs;
    private boolean mAlbum;

    @Override
    protected boolean isCheckable() {
        return true;
    }

    @Override
    protected void init() {
        mAction.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        mAlbum = extras != null && String.valueOf(Constant.OPEN_TYPE_ALBUM).equals(String.valueOf(extras.get(Constant.EXTRA_OPEN_TYPE)));
        if (mAlbum) {
            setTitle(R.string.scr_album_title);
            mHeader.setText(R.string.scr_album_header);
            setRows(Collections.singletonList(getString(R.string.scr_album_lock)), PreferenceManager.getInstance().isAlbumEnabled());
            return;
        }
        setTitle(R.string.scr_applock_title);
        mHeader.setText(R.string.scr_applock_header);
        mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        PackageManager pm = getPackageManager();
        List<String[]> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (!pkg.equals(getPackageName()) && seen.add(pkg)) {
                apps.add(new String[]{String.valueOf(ri.loadLabel(pm)), pkg});
            }
        }
        Collections.sort(apps, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[0].compareToIgnoreCase(b[0]);
            }
        });
        List<String> rows = new ArrayList<>();
        for (String[] app : apps) {
            rows.add(app[0]);
            mPkgs.add(app[1]);
        }
        setRows(rows, false);
        Set<String> locked = locked();
        for (int i = 0; i < mPkgs.size(); i++) {
            mList.setItemChecked(i, locked.contains(mPkgs.get(i)));
        }
    }

    private Set<String> locked() {
        return new HashSet<>(mPrefs.getStringSet(KEY_LOCKED, Collections.<String>emptySet()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean on = mList.isItemChecked(position);
        if (mAlbum) {
            PreferenceManager.getInstance().setAlbumEnabled(on);
            return;
        }
        Set<String> locked = locked();
        if (on) {
            locked.add(mPkgs.get(position));
        } else {
            locked.remove(mPkgs.get(position));
        }
        mPrefs.edit().putStringSet(KEY_LOCKED, locked).apply();
    }
}
