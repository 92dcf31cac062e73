/*
 * Supplies the privacy settings rows and binds each row's checkbox to a saved scan flag.
 * getSetItem builds three toggle-check rows, and setItemAction matches a row by its title string
 * id to pick which SettingsPreferences getter seeds the checkbox and which setter its change
 * listener calls. The two methods must therefore use the same title ids.
 */
package an.sc.clean.act;

import an.sc.clean.pref.SettingsPreferences;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.anti.security.R;
import com.anti.security.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy settings screen with three toggle rows. Each row's checkbox reads and writes one scan
 * flag in SettingsPreferences.
 */
public class smpriset extends BaseSettingsActivity {
    /**
     * One shared singleton, so every row reads and writes the same stored values that other code
     * using SettingsPreferences.getInstance() sees.
     */
    private SettingsPreferences mPreferenceManager = SettingsPreferences.getInstance();

    @Override
    public String getSettingName() {
        return getResources().getString(R.string.setting_privacy);
    }

    /**
     * Left empty because this screen adds no views beyond the rows from getSetItem.
     */
    @Override
    public void initContentView() {
    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> mDatas = new ArrayList<>();
        // The title id passed here is also the key that setItemAction switches on, so changing it
        // here needs the matching case changed there.
        mDatas.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLECHECK, AppEntity.GapType.NONE, R.string.privacy_web_history, R.string.privacy_web_history_message, "", true));
        mDatas.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLECHECK, AppEntity.GapType.NONE, R.string.privacy_search_history, R.string.privacy_search_history_message, "", true));
        mDatas.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLECHECK, AppEntity.GapType.NONE, R.string.privacy_clipboard_residue, R.string.privacy_clipboard_residue_message, "", false));
        return mDatas;

    }

    @Override
    public void setItemAction(LinearLayout action, AppEntity.AppSetItem item) {
        // Assumes the row's action layout contains a CheckBox with id cb_action.
        CheckBox checkBox = (CheckBox) action.findViewById(R.id.cb_action);
        switch (item.mTitleId) {
            case R.string.privacy_web_history:
                // Seeding the checked state before attaching this listener keeps the initial
                // setChecked from calling the setter and writing the value back.
                checkBox.setChecked(mPreferenceManager.isBrowsingNeedScan());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        mPreferenceManager.setBrowsingNeedScan(b);
                    }
                });

                break;
            case R.string.privacy_search_history:
                checkBox.setChecked(mPreferenceManager.isSearchNeedScan());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        mPreferenceManager.setSearchNeedScan(b);
                    }
                });
                break;
            // A row whose title id matches none of these cases keeps its checkbox unbound.
            case R.string.privacy_clipboard_residue:
                checkBox.setChecked(mPreferenceManager.isClipboardNeedScan());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        mPreferenceManager.setClipboardNeedScan(b);
                    }
                });
                break;
        }
    }
}
