/*
 * Popup that reports how many apps are using battery, shows up to eight of their icons in a
 * four-column grid and offers a battery saver. The page is built once through PopupPage.getView.
 * inflateLayout loads pop_battery. initCardInfo fills the card with the app count, a percentage
 * icon text and the optimize label. initViews sets the title and buttons and attaches the grid
 * adapter. The positive button opens the saver screen or the result screen, depending on how long
 * ago Battery_LAST_TIME was recorded.
 */
package app.clean.popup;

import an.sc.clean.act.smbatsaver;
import an.sc.clean.act.smressafe;
import an.sc.clean.mgr.BatteryScanner;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.BatteryBean;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.List;

import app.card.BatteryStatsHelper;
import app.card.PopCard;
import app.card.PopupPage;

/**
 * Battery popup: the title carries a count and a grid shows at most 8 app icons.
 */
public class BatteryPopup extends PopupPage {
    /**
     * Text that replaces "###" in the page title; it comes from the caller and is not derived from
     * batteries.
     */
    String countText = "";
    /**
     * Read by initCardInfo for the count and by the adapter for the icons, so it must not be null
     * when the page is built.
     */
    public List<BatteryBean> batteries;
    MyAdpater adapter;
    RecyclerView recyclerView;

    public BatteryPopup(Context context, String countText, List<BatteryBean> batteries) {
        super(context);
        this.countText = countText;
        this.batteries = batteries;
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // 60000 * 3 = 180000 ms, which is 3 minutes. If the last run was longer ago, or never
        // (default 0), the saver screen opens. Otherwise the result screen opens with saved
        // statistics.
        if (System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("Battery_LAST_TIME", 0l) > 60000 * 3) {
            Intent intent = new Intent(context, smbatsaver.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // Read only on the result path, where the saved hour and minute become separate extras
            // for smressafe.
            List<Integer> list = BatteryStatsHelper.getSaveTime(context);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            // getSaveTime must return at least two values: hour first, then minute.
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, list.get(0));
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, list.get(1));
            // The three on-time figures are read from BatteryStatsHelper at tap time; the popup
            // does not store them.
            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryStatsHelper.getPhoneTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryStatsHelper.getWifiTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryStatsHelper.getVideoTimeOn(context));
            context.startActivity(intent);
        }
    }

    @Override
    public void onNegativeClick() {
        super.onNegativeClick();
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Inflated with no parent; the grid items are later inflated against the RecyclerView, so
        // their layout parameters still apply.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_battery, null);
    }

    @Override
    protected void initViews() {
        super.initViews();


        // Runs after super.initViews, so positiveButton and negativeButton have already been
        // looked up from btn_ok and btn_cancel.
        recyclerView = rootView.findViewById(R.id.recycleview);
        String temp = context.getResources().getString(R.string.pop_battery_title);
        // A null count would make replace throw, so null or empty becomes "".
        if (TextUtils.isEmpty(countText)) {
            countText = "";
        }
        // "###" in the title resource is the count placeholder.
        temp = temp.replace("###", countText);
        TextView t = rootView.findViewById(R.id.tv_title);
        t.setText(temp);
        // 4 columns, and with the 8-item cap below that is at most two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // Both buttons must exist in pop_battery, because a missing one leaves its field null and
        // this call throws.
        negativeButton.setText(R.string.not_now);
        positiveButton.setText(R.string.booster);

        // The adapter reads batteries on every bind, so the list must stay in place while the grid
        // is shown.
        adapter = new MyAdpater();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        super.getView();
        return rootView;
    }

    @Override
    public void initCardInfo() {
        // The card uses a different string resource from the page title, and both use "###" as the
        // count placeholder.
        String title = context.getResources().getString(R.string.fake_pop_battery_tips);
        // This uses the full list size, not the 8-icon cap. For example, 12 apps gives "12" while
        // only 8 icons are shown.
        title = title.replace("###", "" + batteries.size());
        cardInfo = new PopCard.Info();
        cardInfo.title = title;
        cardInfo.iconRes = R.drawable.pop_battery_icon;
        cardInfo.buttonText = context.getResources().getString(R.string.optimize);
        // The ratio is scaled to a percent and truncated, so 0.456 gives 45.
        int used = (int) (BatteryScanner.getInstance(MyApp.getContext()).getUsageRatio() * 100);
        // iconText and iconUnit are kept apart so the card can show the number and the percent
        // sign separately.
        cardInfo.iconText = used + "";
        cardInfo.iconUnit = "%";
    }

    @Override
    public String getPopType() {
        return BasePopChecker.PopType.BATTERY;
    }

    /**
     * An inner class, so it reads the popup's batteries and inflater directly; it uses the raw
     * adapter type and casts holders to MyViewHolder.
     */
    public class MyAdpater extends RecyclerView.Adapter {

        /**
         * Uses the inflater from PopupPage with the grid as parent but not attached, because
         * RecyclerView adds the item view itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = inflater.inflate(R.layout.battery_pop_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions never go past 7 because getItemCount caps the count, so only the first
            // eight beans are ever bound.
            BatteryBean temp_ = batteries.get(position);
            ((MyViewHolder) holder).mIcon.setImageDrawable(temp_.getAppIcon());
        }


        @Override
        public int getItemCount() {
            // Caps the grid at 8 items; a shorter list shows all of its items.
            if (batteries.size() <= 8) {
                return batteries.size();
            } else {
                return 8;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Set from iv_icon; onBindViewHolder writes each app's icon drawable into it.
             */
            public ImageView mIcon;

            public MyViewHolder(View v) {
                super(v);
                mIcon = v.findViewById(R.id.iv_icon);
            }
        }
    }
}
