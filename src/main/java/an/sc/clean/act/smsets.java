/*
 * Supplies BaseSettingsActivity with six toggles, each mapped by id to a SettingsPreferences flag,
 * and one entry that opens smpriset. getSetItem reads each flag's current value through get;
 * setItemAction then wires each row's view, and every toggle change is written straight back
 * through set. get and set must stay in step with the id constants, and in both, any id outside
 * the first five falls to the battery flag.
 */
package an.sc.clean.act;

import an.sc.clean.pref.SettingsPreferences;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.anti.security.R;
import com.anti.security.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: real-time protection and the notification switches SettingsPreferences stores, and a row that
 * opens the privacy settings.
 */
public class smsets extends BaseSettingsActivity {
    /**
     * These ids are the keys that get and set switch on, so each must be distinct.
     */
    static final int PROTECTION = 1, N_SUSPICIOUS = 2, N_RECORDS = 3, N_CLEAN = 4, N_MEMORY = 5, N_BATTERY = 6, PRIVACY = 7;
    /**
     * Taken once, when the activity object is created.
     */
    final SettingsPreferences mPref = SettingsPreferences.getInstance();

    @Override
    public String getSettingName() {
        return getString(R.string.scr_settings_title);
    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> items = new ArrayList<>();
        items.add(toggle(PROTECTION, R.string.scr_set_protection, R.string.scr_set_protection_msg));
        items.add(toggle(N_SUSPICIOUS, R.string.scr_set_suspicious, R.string.scr_set_suspicious_msg));
        items.add(toggle(N_RECORDS, R.string.scr_set_records, R.string.scr_set_records_msg));
        items.add(toggle(N_CLEAN, R.string.scr_set_notify_clean, R.string.scr_set_notify_clean_msg));
        items.add(toggle(N_MEMORY, R.string.scr_set_memory, R.string.scr_set_memory_msg));
        items.add(toggle(N_BATTERY, R.string.scr_set_battery, R.string.scr_set_battery_msg));
        // The entry passes smpriset's class name as its target; setItemAction also opens smpriset
        // directly on click.
        items.add(AppEntity.AppSetItem.formatItem(PRIVACY, AppEntity.AppSetItemType.ENTRY, AppEntity.GapType.NONE, R.string.setting_privacy, R.string.scr_set_privacy_msg, smpriset.class.getName(), false));
        return items;
    }

    AppEntity.AppSetItem toggle(int id, int title, int msg) {
        // Toggles have an empty target; their starting checked state is read from preferences when
        // the list is built.
        return AppEntity.AppSetItem.formatItem(id, AppEntity.AppSetItemType.TOGGLECHECK, AppEntity.GapType.NONE, title, msg, "", get(id));
    }

    @Override
    public void setItemAction(LinearLayout action, final AppEntity.AppSetItem item) {
        // Entry rows get click handlers and return before the checkbox lookup.
        if (item.mType == AppEntity.AppSetItemType.ENTRY) {
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(smsets.this, smpriset.class));
                }
            };
            action.setOnClickListener(open);
            // The parent row gets the same listener, so a tap anywhere on the row opens the
            // privacy settings, not only a tap on the action area.
            if (action.getParent() instanceof View) {
                ((View) action.getParent()).setOnClickListener(open);
            }
            return;
        }
        CheckBox checkBox = (CheckBox) action.findViewById(R.id.cb_action);
        // a reused row may still carry another row's listener
        checkBox.setOnCheckedChangeListener(null);
        // Done while no listener is attached, so restoring the stored value does not write it
        // back, or write it under the id of the row this view last showed.
        checkBox.setChecked(get(item.mId));
        // item is final, so the listener always writes under this row's id.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                set(item.mId, on);
            }
        });
    }

    /**
     * Reads the live preference for an id; any id other than the first five returns the battery
     * flag.
     */
    boolean get(int id) {
        switch (id) {
            case PROTECTION:
                return mPref.isRealTimeProtection();
            case N_SUSPICIOUS:
                return mPref.isNotificationSuspicious();
            case N_RECORDS:
                return mPref.isNotificationRecords();
            case N_CLEAN:
                return mPref.isNotificationCleanEnabled();
            case N_MEMORY:
                return mPref.isNotificationMemory();
            default:
                return mPref.isNotificationBattery();
        }
    }

    /**
     * Writes the preference for an id; any id other than the first five sets the battery flag.
     */
    void set(int id, boolean on) {
        switch (id) {
            case PROTECTION:
                mPref.setRealTimeProtection(on);
                break;
            case N_SUSPICIOUS:
                mPref.setNotificationSuspicious(on);
                break;
            case N_RECORDS:
                mPref.setNotificationRecords(on);
                break;
            case N_CLEAN:
                mPref.setNotificationClean(on);
                break;
            case N_MEMORY:
                mPref.setNotificationMemory(on);
                break;
            default:
                mPref.setNotificationBattery(on);
        }
    }
}
