/*
 * Builds the drawer's views in code: a header whose colour follows the INavigation's security
 * level, and a list backed by mItems. refresh rebuilds mItems from ORDER, leaving out Update
 * unless UpgradeManager knows of a newer version, then tells the adapter and recolours the header.
 * It runs on view creation, on resume and whenever a navigation is set, so rows and header follow
 * the latest state. Tapping a row reads the same mItems by position, hands the type to the
 * INavigation, and closes the activity's DrawerLayout.
 */
package com.anti.security.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.security.Iface.INavigation;
import com.anti.security.R;
import com.anti.security.entity.UIBean.NavigateItemType;
import com.dr.avl.entity.info.VirusEntity.SecurityLevel;

import java.util.ArrayList;
import java.util.List;

import an.sc.clean.gr.UpgradeManager;

/**
 * The main screen's drawer: one row (icon and title) per NavigateItemType. A tap hands the type to
 * the INavigation and closes the drawer. The Update row shows only while a newer version is known.
 */
public class NavigationFragment extends Fragment {

    /**
     * Fixed row order; refresh copies it into mItems, dropping only the Update entry when there is
     * no newer version.
     */
    private static final NavigateItemType[] ORDER = {
            NavigateItemType.SCAN, NavigateItemType.Booster, NavigateItemType.PhoneBooster, NavigateItemType.CPUCOOL,
            NavigateItemType.Batter, NavigateItemType.NOTIFICATION_CLEANER, NavigateItemType.SdScan, NavigateItemType.Privacy,
            NavigateItemType.WIFI, NavigateItemType.Monitor, NavigateItemType.APPLOCKER, NavigateItemType.ALBUM,
            NavigateItemType.Share, NavigateItemType.Update, NavigateItemType.FeedBack, NavigateItemType.Setting};

    private INavigation mNavigation;
    /**
     * Shared by the adapter and the click listener; both index it by list position, so it must
     * change only in refresh, followed by notifyDataSetChanged.
     */
    private final List<NavigateItemType> mItems = new ArrayList<>();
    private NavAdapter mAdapter;
    private TextView mHeader;

    /**
     * Refreshes at once so the header takes the new navigation's security level.
     */
    public void setNavigation(INavigation navigation) {
        mNavigation = navigation;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A clickable root takes touches on empty parts of the drawer, so they do not reach the
        // content beneath it.
        root.setClickable(true);
        mHeader = new TextView(context);
        mHeader.setText(R.string.core_nav_header);
        mHeader.setTextColor(Color.WHITE);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mHeader.setGravity(Gravity.BOTTOM);
        int pad = dp(context, 16);
        mHeader.setPadding(pad, pad, pad, pad);
        // The header is a fixed 120 dp tall; the list takes the rest.
        root.addView(mHeader, ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 120));
        ListView list = new ListView(context);
        mAdapter = new NavAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mItems because the adapter serves the same list.
                onItemTap(mItems.get(position));
            }
        });
        // Height 0 with weight 1 makes the list fill the space left under the header.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on resume so the Update row appears or goes away after a version check that
        // finished elsewhere.
        refresh();
    }

    /** Rebuilds the rows (the Update row follows UpgradeManager) and colours the header by security level. */
    public void refresh() {
        // Does nothing while the fragment is not attached to an activity.
        Context context = getActivity();
        if (context == null) {
            return;
        }
        boolean hasUpdate = UpgradeManager.getInstance(context).hasNewVersion();
        mItems.clear();
        for (NavigateItemType type : ORDER) {
            if (type != NavigateItemType.Update || hasUpdate) {
                mItems.add(type);
            }
        }
        // The adapter and header exist only after onCreateView, so a refresh from setNavigation
        // before then only rebuilds mItems.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mHeader != null) {
            // With no navigation, or a level that is neither DANGER nor RISK, the header keeps the
            // safety colour.
            SecurityLevel level = mNavigation == null ? null : mNavigation.getSecucityLevel();
            int color = R.color.btn_scan_safety;
            if (level == SecurityLevel.DANGER) {
                color = R.color.nt_red_main;
            } else if (level == SecurityLevel.RISK) {
                color = R.color.nt_yellow_main;
            }
            mHeader.setBackgroundColor(ContextCompat.getColor(context, color));
        }
    }

    private void onItemTap(NavigateItemType type) {
        if (mNavigation != null) {
            mNavigation.onclick(type);
        }
        if (getActivity() != null) {
            // The drawer is found by id in the activity; if that view is not a DrawerLayout,
            // nothing is closed.
            View drawer = getActivity().findViewById(R.id.drawer_layout);
            if (drawer instanceof DrawerLayout) {
                ((DrawerLayout) drawer).closeDrawers();
            }
        }
    }

    /**
     * The default branch covers Setting and any type not listed, so every type gets a title.
     */
    static int titleOf(NavigateItemType type) {
        switch (type) {
        case SCAN: return R.string.core_nav_scan;
        case Booster: return R.string.core_nav_booster;
        case PhoneBooster: return R.string.core_nav_phone_booster;
        case CPUCOOL: return R.string.core_nav_cpu_cool;
        case Batter: return R.string.core_nav_battery;
        case NOTIFICATION_CLEANER: return R.string.core_nav_notification_cleaner;
        case SdScan: return R.string.core_nav_sd_scan;
        case Privacy: return R.string.core_nav_privacy;
        case WIFI: return R.string.core_nav_wifi;
        case Monitor: return R.string.core_nav_monitor;
        case APPLOCKER: return R.string.core_nav_applocker;
        case ALBUM: return R.string.core_nav_album;
        case Share: return R.string.core_nav_share;
        case Update: return R.string.core_nav_update;
        case FeedBack: return R.string.core_nav_feedback;
        default: return R.string.core_nav_setting;
        }
    }

    /**
     * Follows the same cases as titleOf, with the same default for Setting and any other type.
     */
    static int iconOf(NavigateItemType type) {
        switch (type) {
        case SCAN: return R.drawable.nav_scan;
        case Booster: return R.drawable.nav_booster;
        case PhoneBooster: return R.drawable.nav_phone_booster;
        case CPUCOOL: return R.drawable.nav_cpu_cool;
        case Batter: return R.drawable.nav_battery;
        case NOTIFICATION_CLEANER: return R.drawable.nav_notification_cleaner;
        case SdScan: return R.drawable.nav_sd_scan;
        case Privacy: return R.drawable.nav_privacy;
        case WIFI: return R.drawable.nav_wifi;
        case Monitor: return R.drawable.nav_monitor;
        case APPLOCKER: return R.drawable.nav_applocker;
        case ALBUM: return R.drawable.nav_album;
        case Share: return R.drawable.nav_share;
        case Update: return R.drawable.nav_update;
        case FeedBack: return R.drawable.nav_feedback;
        default: return R.drawable.nav_setting;
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels rounding to nearest: 16 dp at a density of 1.33 is 21.28, plus 0.5
        // gives 21 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class NavAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public NavigateItemType getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The enum ordinal gives each type the same id whichever rows are shown.
            return mItems.get(position).ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Recycled rows are always TextViews, as this adapter creates only TextViews.
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(context);
                int pad = dp(context, 16);
                row.setPadding(pad, dp(context, 12), pad, dp(context, 12));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setCompoundDrawablePadding(pad);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setTextColor(0xFF212121);
            }
            // Text and icon are set on every bind because a recycled row still holds the type it
            // showed before.
            NavigateItemType type = mItems.get(position);
            row.setText(titleOf(type));
            Drawable icon = ContextCompat.getDrawable(context, iconOf(type));
            int size = dp(context, 24);
            // setCompoundDrawables draws by the drawable's own bounds, so they are set to a 24 dp
            // square first.
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawables(icon, null, null, null);
            return row;
        }
    }
}
