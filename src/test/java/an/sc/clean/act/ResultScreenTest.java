/*
 * Robolectric tests that open the result screen with the extras each cleaning screen sends, then
 * read every text it shows, in layout order, into one string. Checks on the start of that string
 * pin the header, the result lines and the order of the cards below; other checks cover the
 * already-optimized case for each type and the screens that card buttons open.
 */
package an.sc.clean.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import an.loc.lb.ac.smapploc;
import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.constant.Constant.ProcessKey.ProcessTypeFromSource;
import com.anti.security.entity.AppEntity.ProcessType;

/** The result screen, opened with the extras its callers send, for each ProcessType family. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    /**
     * The screen from the latest open call, used by the tests that then click its views.
     */
    smressafe screen;

    /** Opens the screen with type and key/value extras; returns all its texts, one a line. */
    String open(ProcessType type, Object... extras) {
        Intent i = new Intent().putExtra(ProcessKey.ProcessType, type);
        // Extras come as key, value pairs; an Integer goes in as an int extra, a Long as a long,
        // anything else as a String.
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) v);
            else if (v instanceof Long) i.putExtra((String) extras[k], (long) (Long) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        screen = Robolectric.buildActivity(smressafe.class, i).setup().get();
        StringBuilder sb = new StringBuilder();
        // Walking from the decor view gives every TextView's text in layout order, one a line.
        texts(screen.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        // Depth first, each view before its children, so card texts stay together.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void cleanShowsBytesFreedOrAlreadyOptimized() {
        // 3 × 1024 × 1024 bytes shows as "Freed 3 MB", and the cards begin with Deep scan.
        String t = open(ProcessType.CLEAN, ProcessKey.Booster.CleanSpace, 3L * 1024 * 1024);
        assertTrue(t, t.startsWith("Junk clean\nFreed 3 MB\nDeep scan\nCPU cooler\nPhone boost\nPhone Booster\n"));
        // A literal 0 is an Integer, so it goes in as an int extra, not a long.
        t = open(ProcessType.CLEAN, ProcessKey.Booster.CleanSpace, 0);
        assertTrue(t, t.contains("Already optimized"));
    }

    @Test
    public void phoneBoostShowsMemoryFreedAndInUse() {
        String t = open(ProcessType.PHONE_BOOST, ProcessKey.PhoneBoost.CleanSpace, 512L * 1024, ProcessKey.PhoneBoost.UseMemory, 64);
        assertTrue(t, t.startsWith("Phone boost\nFreed 512 KB\nMemory in use: 64%\nDeep scan\nCPU cooler\nJunk clean\nApp Lock\n"));
        t = open(ProcessType.PHONE_BOOST, ProcessKey.PhoneBoost.CleanSpace, 0, ProcessKey.PhoneBoost.UseMemory, 0);
        // With nothing freed the memory-in-use line is not shown at all.
        assertTrue(t, t.contains("Already optimized") && !t.contains("Memory in use"));
    }

    @Test
    public void cpuCoolerShowsDropAndTemperature() {
        String t = open(ProcessType.CPU_COOLER, ProcessKey.CpuClean.CPUTempRature, 41, ProcessKey.CpuClean.CPUDropedTempRature, 4,
                ProcessKey.DoneWithType, "KILLED");
        assertTrue(t, t.startsWith("CPU cooler\nCooled down by 4°C\nCPU temperature: 41°C\nDeep scan\nJunk clean\nPhone boost\n"));
        // The cooler result does not offer a Cool down card.
        assertFalse(t, t.contains("Cool down\n"));
        t = open(ProcessType.CPU_COOLER, ProcessKey.CpuClean.CPUTempRature, 41, ProcessKey.CpuClean.CPUDropedTempRature, 0,
                ProcessKey.DoneWithType, "EMPTY");
        assertTrue(t, t.contains("Already optimized\nCPU temperature: 41°C"));
    }

    @Test
    public void batteryShowsTimeSavedAndUsageTimes() {
        String t = open(ProcessType.BATTERY, ProcessKey.Battery.SaveTimeHour, 1, ProcessKey.Battery.SaveTimeMinute, 5,
                ProcessKey.Battery.PhoneTimeOn, "20h 0m", ProcessKey.Battery.WifiTimeOn, "12h 0m", ProcessKey.Battery.VidioTimeOn, "9h 0m");
        assertTrue(t, t.startsWith("Battery saver\nBattery life extended by 1h 5min\nTalk time 20h 0m, Wi-Fi 12h 0m, video 9h 0m\nDeep scan\nCPU cooler\nJunk clean\n"));
        // The battery result does not offer a Power saving card.
        assertFalse(t, t.contains("Power saving\n"));
        t = open(ProcessType.BATTERY, ProcessKey.Battery.SaveTimeHour, 0, ProcessKey.Battery.SaveTimeMinute, 0);
        assertTrue(t, t.contains("Already optimized"));
    }

    @Test
    public void notificationCleanerSaysHowManyWereCleaned() {
        String t = open(ProcessType.NOTIFICATION_CLEANER, ProcessKey.NotificationsCleaned, 1);
        // One cleaned notification uses the singular wording.
        assertTrue(t, t.startsWith("Notification Cleaner\n1 notification cleaned\nDeep scan\n"));
        t = open(ProcessType.NOTIFICATION_CLEANER, ProcessKey.NotificationsCleaned, 0);
        assertTrue(t, t.startsWith("Notification Cleaner\nNo notifications to clean\n"));
    }

    @Test
    public void cardTapsOpenTheirScreens() {
        open(ProcessType.CLEAN, ProcessKey.Booster.CleanSpace, 10L);
        View lock = null;
        // The first btn_ok's grandparent is taken as the view that holds every card.
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.btn_ok).getParent().getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            View c = content.getChildAt(i);
            TextView title = c.findViewById(R.id.title);
            // The App Lock card is found by its title text, not by its position.
            if (title != null && title.getText().toString().equals("App Lock")) lock = c;
        }
        lock.findViewById(R.id.btn_ok).performClick();
        Intent i = shadowOf(screen).getNextStartedActivity();
        assertEquals(smapploc.class.getName(), i.getComponent().getClassName());
        // A card button passes fromResultCommonCard as its source.
        assertEquals(ProcessTypeFromSource.fromResultCommonCard, i.getIntExtra(ProcessKey.ProcessTypeSource, -1));
        // The top link opens deep scan with fromFunctionCard as its source.
        screen.findViewById(R.id.iv_to_one).performClick();
        i = shadowOf(screen).getNextStartedActivity();
        assertEquals(smdescan.class.getName(), i.getComponent().getClassName());
        assertEquals(ProcessTypeFromSource.fromFunctionCard, i.getIntExtra(ProcessKey.ProcessTypeSource, -1));
    }
}
