package an.sc.clean.act;

import com.anti.security.R;
import com.anti.security.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Battery/charging settings, opened by the fast-charge receiver: the battery notification switch
 * that SettingsPreferences stores (SettingsPreferences keeps no other charging switch).
 */
public class smbatinfset extends smsets {
    @Override
    public String getSettingName() {
        return getString(R.string.scr_battery_settings_title);
    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> items = new ArrayList<>();
        items.add(toggle(N_BATTERY, R.string.scr_set_battery, R.string.scr_set_battery_msg));
        return items;
    }
}
