/*
 * Shows the outcome of one clean-up process, built entirely in code from the launching intent.
 * onCreate reads the ProcessType and sets up a toolbar and a scrolling column. It then adds the
 * headline and detail text that figure derives from the extras, the FunctionCard for that process,
 * and one CommonCard for every CommonCardType except the one matching the process just run. num
 * reads any numeric extra as a long, so callers may send int or long. addText drops empty strings,
 * so a null detail entry adds no view.
 */
package an.sc.clean.act;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity.ProcessType;
import com.anti.security.view.card.model.CommonCardData;
import com.anti.security.view.card.model.CommonCardData.CommonCardType;

import app.card.CommonCard;
import app.card.FileSizeFormatter;
import app.card.FunctionCard;
import app.card.HomeCardFactory;

/**
 * Result screen: under a toolbar titled by the ProcessType, the figure its extras carry ("already
 * optimized" for the 0 values callers send within the cool-down), then a FunctionCard and the
 * CommonCards.
 */
public class smressafe extends BaseActivity {
    /**
     * Rows are looked up by CommonCardType.ordinal(), so row order must follow the enum's
     * declaration order; each row is the title string, content string and icon drawable.
     */
    private static final int[][] COMMON_CARDS = {
            {R.string.ressafe_boost_title, R.string.ressafe_boost_content, R.drawable.notification_boost},
            {R.string.ressafe_lock_title, R.string.ressafe_lock_content, R.drawable.notification_junk_applock},
            {R.string.ressafe_facebook_title, R.string.ressafe_facebook_content, R.drawable.notification_default},
            {R.string.ressafe_power_title, R.string.ressafe_power_content, R.drawable.pop_battery_icon},
            {R.string.ressafe_cool_title, R.string.ressafe_cool_content, R.drawable.pop_temperature_icon}};
    /**
     * The column inside the ScrollView that addText and the card loop append to; it is assigned
     * before either runs.
     */
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, type is null, every comparison in figure fails and the
        // generic title is shown.
        ProcessType type = (ProcessType) getIntent().getSerializableExtra(ProcessKey.ProcessType);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.blue_main);
        toolbar.setTitleTextColor(Color.WHITE);
        root.addView(toolbar);
        ScrollView scroll = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        root.addView(scroll);
        String[] figure = figure(type);
        setContentView(root);
        setTitle(figure[0]);
        addText(figure[1], 28, true);
        addText(figure[2], 14, false);
        content.addView(new FunctionCard(this, HomeCardFactory.createFunctionCard(type)).getView(null, content));
        // Leaves out the card offering the process just run; for CLEAN, NOTIFICATION_CLEANER or
        // any other type, skip stays null and every card is shown.
        CommonCardType skip = type == ProcessType.PHONE_BOOST ? CommonCardType.PHONEBOOSTER
                : type == ProcessType.BATTERY ? CommonCardType.POWWERSAVE : type == ProcessType.CPU_COOLER ? CommonCardType.COOLDOWN : null;
        for (CommonCardType t : CommonCardType.values()) {
            if (t != skip) {
                int[] res = COMMON_CARDS[t.ordinal()];
                CommonCardData data = new CommonCardData(t, getString(res[0]), getString(res[1]), getString(R.string.ressafe_open),
                        res[2], R.drawable.blue_gradient);
                content.addView(new CommonCard(this, data).getView(null, content));
            }
        }
    }

    /** Title, main figure and detail line for the given process. */
    String[] figure(ProcessType type) {
        // Every branch returns title, headline and detail. A zero or missing figure (num gives 0)
        // shows the optimized text instead of a number, and a null detail means no third line.
        String optimized = getString(R.string.ressafe_optimized);
        if (type == ProcessType.CLEAN) {
            long freed = num(ProcessKey.Booster.CleanSpace);
            return new String[]{getString(R.string.card_func_clean),
                    freed > 0 ? getString(R.string.ressafe_freed, FileSizeFormatter.formatSize(freed)) : optimized, null};
        }
        if (type == ProcessType.PHONE_BOOST) {
            long freed = num(ProcessKey.PhoneBoost.CleanSpace);
            // E.g. freed 0 and used 63 give the optimized headline plus a memory line reading 63%.
            long used = num(ProcessKey.PhoneBoost.UseMemory);
            return new String[]{getString(R.string.card_func_boost),
                    freed > 0 ? getString(R.string.ressafe_freed, FileSizeFormatter.formatSize(freed)) : optimized,
                    used > 0 ? getString(R.string.ressafe_memory, used + "%") : null};
        }
        if (type == ProcessType.CPU_COOLER) {
            // Both figures are cast to int for formatting; a drop of 0 reads as optimized, while a
            // positive current temperature is still shown.
            long temp = num(ProcessKey.CpuClean.CPUTempRature);
            long drop = num(ProcessKey.CpuClean.CPUDropedTempRature);
            return new String[]{getString(R.string.card_func_cpu),
                    drop > 0 ? getString(R.string.ressafe_drop, (int) drop) : optimized,
                    temp > 0 ? getString(R.string.ressafe_temp, (int) temp) : null};
        }
        if (type == ProcessType.BATTERY) {
            long hours = num(ProcessKey.Battery.SaveTimeHour);
            long minutes = num(ProcessKey.Battery.SaveTimeMinute);
            // The detail line appears only when PhoneTimeOn is non-empty; the Wi-Fi and video
            // extras are passed as they are.
            String phone = getIntent().getStringExtra(ProcessKey.Battery.PhoneTimeOn);
            return new String[]{getString(R.string.card_func_battery),
                    hours > 0 || minutes > 0 ? getString(R.string.ressafe_saved, (int) hours, (int) minutes) : optimized,
                    TextUtils.isEmpty(phone) ? null : getString(R.string.ressafe_battery_times, phone,
                            getIntent().getStringExtra(ProcessKey.Battery.WifiTimeOn), getIntent().getStringExtra(ProcessKey.Battery.VidioTimeOn))};
        }
        if (type == ProcessType.NOTIFICATION_CLEANER) {
            // A plurals resource makes the noun agree with the count; zero gives its own
            // no-notifications string rather than the optimized text.
            int cleaned = (int) num(ProcessKey.NotificationsCleaned);
            return new String[]{getString(R.string.core_nav_notification_cleaner), cleaned > 0
                    ? getResources().getQuantityString(R.plurals.ressafe_notifications, cleaned, cleaned) : getString(R.string.ressafe_no_notifications), null};
        }
        // Any other type, including a missing one, gets the generic title.
        return new String[]{getString(R.string.ressafe_title), optimized, null};
    }

    private long num(String key) {
        // Yields 0 when there are no extras, the key is absent or the value is not a Number, such
        // as a String extra; Integer and Long extras both convert.
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private void addText(String text, int sp, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 24 px at density 2.0; with no bottom padding, consecutive lines
        // sit close together.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, 0);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        content.addView(view);
    }
}
