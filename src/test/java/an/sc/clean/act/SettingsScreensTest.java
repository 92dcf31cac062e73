/*
 * Robolectric tests that build the two settings activities and check that each row's check box
 * starts from the value stored in SettingsPreferences and that clicks write the flipped value
 * back. The privacy test then runs scans to show the clipboard switch taking effect. Rows are
 * reached through the children of mContainer. The preferences singleton is the only state shared
 * between tests, and it is dropped after each one.
 */
package an.sc.clean.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.anti.security.R;
import com.anti.security.TestKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pref.SettingsPreferences;

/** The settings list (smsets on BaseSettingsActivity) and the privacy settings (smpriset) with the scan that reads them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** The switches stay with this test's application: the next test reads its own. */
    @After
    public void forgetSwitches() {
        // Without this, getInstance would keep returning the object created during this test,
        // along with its stored switches.
        ReflectionHelpers.setStaticField(SettingsPreferences.class, "instance", null);
    }

    /** The row (title, message, action area) at the index of a settings list. */
    private static ViewGroup row(BaseSettingsActivity screen, int index) {
        // Each child of mContainer wraps one row as its first child, so index 0 is the first
        // setting shown.
        return (ViewGroup) ((ViewGroup) screen.mContainer.getChildAt(index)).getChildAt(0);
    }

    /**
     * This is null for a row that has no cb_action view, as the privacy link at index 6 shows.
     */
    private static CheckBox check(BaseSettingsActivity screen, int index) {
        return (CheckBox) row(screen, index).findViewById(R.id.cb_action);
    }

    @Test
    public void settingsRowsShowAndSaveTheStoredSwitchesAndOpenPrivacySettings() {
        // The values are stored before the activity is built, so the initial check states can only
        // come from storage.
        SettingsPreferences pref = SettingsPreferences.getInstance();
        pref.setRealTimeProtection(false);
        pref.setNotificationMemory(true);
        smsets screen = Robolectric.buildActivity(smsets.class).setup().get();
        // Seven rows: index 0 is protection, index 4 is the memory notification and index 6 is the
        // privacy link.
        assertEquals(7, screen.mContainer.getChildCount());
        assertEquals(screen.getString(R.string.scr_set_protection), TestKit.texts(row(screen, 0)).get(0));
        assertFalse(check(screen, 0).isChecked());
        assertTrue(check(screen, 4).isChecked());

        // Clicking the row rather than the box toggles both the box and the stored flag.
        row(screen, 0).performClick();
        assertTrue(check(screen, 0).isChecked());
        assertTrue(pref.isRealTimeProtection());
        // Clicking the box itself also writes through to the preferences.
        check(screen, 4).performClick();
        assertFalse(pref.isNotificationMemory());

        // the last row has no check box and opens the privacy settings
        assertNull(row(screen, 6).findViewById(R.id.cb_action));
        row(screen, 6).performClick();
        assertEquals(smpriset.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyTogglesAreSavedAndHonouredByTheNextScan() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) com.anti.security.MyApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // This clipboard text is what a scan reports as private text when clipboard scanning is
        // on.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "card 1234"));
        SettingsPreferences.getInstance().setClipboardNeedScan(true);
        SettingsPreferences.getInstance().setSearchNeedScan(false);
        // Three rows: index 1 mirrors the search switch (false) and index 2 mirrors the clipboard
        // switch (true).
        smpriset screen = Robolectric.buildActivity(smpriset.class).setup().get();
        assertEquals(3, screen.mContainer.getChildCount());
        assertFalse(check(screen, 1).isChecked());
        assertTrue(check(screen, 2).isChecked());

        row(screen, 2).performClick();
        assertFalse(SettingsPreferences.getInstance().isClipboardNeedScan());
        // With clipboard scanning now off, this scan must leave getPrivateText null.
        TestKit.scan();
        assertNull(ScanManager.getInstance().getPrivateText());

        // A second click restores the switch, so the next scan reads the clipboard text exactly.
        row(screen, 2).performClick();
        assertTrue(SettingsPreferences.getInstance().isClipboardNeedScan());
        TestKit.scan();
        assertEquals("card 1234", ScanManager.getInstance().getPrivateText());
    }
}
