/*
 * Builds the home activity with every cool-down time zeroed and CleanManager emptied, so each card
 * starts from "never run, no junk found". Each test finds the list row whose item is exactly a
 * given card data class, clicks the row or one view inside it, and checks the intent that click
 * started. opened() checks the target class and the source extra; result() also checks the result
 * screen's type and a zero figure. The test also registers on the EventBus so every card click
 * event it posts is counted in clicks. The setup order matters: preferences and CleanManager
 * before the activity, draining started activities before registering.
 */
package an.sc.clean.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import an.loc.lb.ac.smapploc;
import an.sc.clean.act.*;
import an.sc.clean.act.wif.smallchk;
import an.sc.clean.mgr.CleanManager;
import an.sc.clean.pref.SettingsPreferences;
import app.card.CardEvents;
import app.card.NotificationCollector;
import app.card.PrefsHelper;
import com.anti.security.R;
import com.anti.security.entity.UIBean.NavigateItemType;
import com.anti.security.activity.PrivacyListActivity;
import com.anti.security.constant.Constant;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity.ProcessType;
import de.greenrobot.event.EventBus;
import an.sc.clean.v.nc.b.*;

/** Taps the cards of the list that the home screen shows and checks the screen each opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    /**
     * Preference keys holding last-run times; 0 means long ago, so the boost, CPU and battery
     * cards open their full screens rather than the result screen.
     */
    static final String[] COOL_DOWNS = {"PHONE_BOOST_LAST_TIME", "CPU_COOLER_LAST_TIME", "Battery_LAST_TIME"};
    /**
     * Intent type value that card clicks are expected to carry under
     * Constant.IntentAction.INTNT_TYPE.
     */
    static final String CARD_CLICK = "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK";
    smmain main;
    /**
     * Number of CardClickEvents received since setup; tests compare it with how many card taps
     * should post one.
     */
    int clicks;

    /**
     * Called by the EventBus by method name for CardClickEvent, on every post made while this test
     * is registered.
     */
    public void onEvent(CardEvents.CardClickEvent e) {
        clicks++;
    }

    @Before
    public void home() {
        // Must run before the activity is built, because the cards decide between full screen and
        // result screen from these times.
        for (String k : COOL_DOWNS) SettingsPreferences.getInstance().setLong(k, 0);
        CleanManager.getInstance().clean();
        main = Robolectric.buildActivity(smmain.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Registered after setup, so events posted while the home screen loaded are not counted in
        // clicks.
        EventBus.getDefault().register(this);
    }

    @After
    public void off() {
        // The default bus outlives the test; leaving this instance registered would deliver later
        // tests' events to it.
        EventBus.getDefault().unregister(this);
    }

    /** The list's row that draws the first item of exactly the data class, laid out tall enough to hold every row. */
    View row(Class<?> data) {
        ListView lv = main.findViewById(R.id.rv_card);
        // An exact 20000 pixel height makes the ListView create a child for every item. Because
        // the first visible position is then 0, child i draws item i, which the loop below depends
        // on.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 20000);
        // Compares classes exactly, so a subclass of the data class does not match.
        for (int i = 0; i < lv.getChildCount(); i++)
            if (lv.getItemAtPosition(i).getClass() == data) return lv.getChildAt(i);
        throw new AssertionError("no card for " + data);
    }

    /**
     * An id of 0 clicks the whole row; otherwise it clicks that view inside the row. Returns null
     * when the click started no activity.
     */
    Intent tap(Class<?> data, int id) {
        View r = row(data);
        (id == 0 ? r : r.findViewById(id)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A default of -1 makes a missing source extra fail the comparison instead of passing as 0.
     */
    static Intent opened(Intent i, Class<?> screen, int source) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(source, i.getIntExtra(ProcessKey.ProcessTypeSource, -1));
        return i;
    }

    /**
     * Checks that the result screen opened with the given process type, and that the figure under
     * zeroKey is 0, since nothing was cleaned.
     */
    static void result(Intent i, ProcessType type, int source, String zeroKey) {
        opened(i, smressafe.class, source);
        assertEquals(type, i.getSerializableExtra(ProcessKey.ProcessType));
        assertEquals(0, i.getIntExtra(zeroKey, -1));
    }

    @Test
    public void functionCardArrowsOpenScanCpuAndClean() {
        Class<?> f = app.card.FunctionCardData.class;
        // All three arrows of the function card send source 3.
        Intent i = opened(tap(f, R.id.iv_to_one), smdescan.class, 3);
        assertEquals(CARD_CLICK, i.getStringExtra(Constant.IntentAction.INTNT_TYPE));
        opened(tap(f, R.id.iv_to_two), smcpucool.class, 3);
        result(tap(f, R.id.iv_to_three), ProcessType.CLEAN, 3, ProcessKey.Booster.CleanSpace);
    }

    @Test
    public void mixCardOpensCleanBoostAndBatteryAndPostsTheClick() throws Exception {
        // No scan has found junk yet, so the clean entry opens the result screen with 0 space
        // cleaned, with source 1. Boost uses source 3 and battery source 2.
        result(tap(MixCardData.class, R.id.ll_clean), ProcessType.CLEAN, 1, ProcessKey.Booster.CleanSpace);
        opened(tap(MixCardData.class, R.id.ll_phone_boost), smphebot.class, 3);
        opened(tap(MixCardData.class, R.id.ll_battery), smbatsaver.class, 2);
        // Each of the three taps posted one card click event.
        assertEquals(3, clicks);
        // A 64 byte file in the cache dir gives the scan something to find, so the last tap opens
        // the junk cleaner instead of the result screen.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream o = new FileOutputStream(junk)) {
            o.write(new byte[64]);
        }
        assertTrue(CleanManager.getInstance().startScan(null));
        // The scan runs in the background; this waits at most 500 × 10 ms for isScanning to turn
        // false.
        for (int n = 0; n < 500 && CleanManager.getInstance().isScanning(); n++) Thread.sleep(10);
        opened(tap(MixCardData.class, R.id.ll_clean), smjuclean.class, 1);
    }

    @Test
    public void coolDownsOpenTheResultWithinThreeAndFiveMinutes() {
        long now = System.currentTimeMillis();
        // Four minutes ago is inside the phone boost and CPU cool-downs, so their cards open the
        // result screen. The battery card at the same age still opens its saver, so the battery
        // window ends between 2 and 4 minutes.
        for (String k : COOL_DOWNS) SettingsPreferences.getInstance().setLong(k, now - 4 * 60000);
        result(tap(MixCardData.class, R.id.ll_phone_boost), ProcessType.PHONE_BOOST, 3, ProcessKey.PhoneBoost.UseMemory);
        Intent i = tap(CpuCardData.class, 0);
        result(i, ProcessType.CPU_COOLER, 2, ProcessKey.CpuClean.CPUDropedTempRature);
        // A CPU cooler result opened inside its cool-down is marked DoneWithType.EMPTY.
        assertEquals(Constant.DoneWithType.EMPTY, i.getStringExtra(ProcessKey.DoneWithType));
        opened(tap(MixCardData.class, R.id.ll_battery), smbatsaver.class, 2);
        // The navigation entries send source 1, unlike the battery and boost cards, which send 2
        // and 3.
        main.onclick(NavigateItemType.Batter);
        opened(shadowOf(main).getNextStartedActivity(), smbatsaver.class, 1);
        main.onclick(NavigateItemType.PhoneBooster);
        result(shadowOf(main).getNextStartedActivity(), ProcessType.PHONE_BOOST, 1, ProcessKey.PhoneBoost.CleanSpace);

        // Two minutes ago falls inside the battery window, so the card opens the result screen
        // carrying the saved hours and minutes rather than a zero figure.
        SettingsPreferences.getInstance().setLong("Battery_LAST_TIME", now - 2 * 60000);
        i = tap(MixCardData.class, R.id.ll_battery);
        opened(i, smressafe.class, 2);
        assertEquals(ProcessType.BATTERY, i.getSerializableExtra(ProcessKey.ProcessType));
        assertTrue(i.hasExtra(ProcessKey.Battery.SaveTimeHour) && i.hasExtra(ProcessKey.Battery.SaveTimeMinute));
        // Six minutes ago is past the phone boost window, which therefore ends between 4 and 6
        // minutes, so the full boost screen opens again.
        SettingsPreferences.getInstance().setLong("PHONE_BOOST_LAST_TIME", now - 6 * 60000);
        opened(tap(MixCardData.class, R.id.ll_phone_boost), smphebot.class, 3);
    }

    @Test
    public void screenCardsOpenTheirScreens() {
        Intent i = opened(tap(CpuCardData.class, 0), smcpucool.class, 2);
        assertEquals(CARD_CLICK, i.getStringExtra(Constant.IntentAction.INTNT_TYPE));
        opened(tap(LockerCardData.class, 0), smapploc.class, 2);
        // Tapping the locker card also stores its click flag in the settings preferences.
        assertTrue(SettingsPreferences.getInstance().getBoolean("APP_LOCK_CLICK_STATE", false));
        // For these cards only the target class is checked, not the source extra.
        assertEquals(PrivacyListActivity.class.getName(), tap(PrivacyCardData.class, 0).getComponent().getClassName());
        assertEquals(smproinf.class.getName(), tap(ProcessCardData.class, 0).getComponent().getClassName());
        assertEquals(smallchk.class.getName(), tap(WifiCardData.class, 0).getComponent().getClassName());
        opened(tap(com.anti.security.view.card.model.HomeGeneralCardData.class, 0), smdescan.class, 2);
        // All six taps in this test posted a card click event.
        assertEquals(6, clicks);
    }

    @Test
    public void notificationCardAsksForAccessThenOpensTheCleanerResult() {
        // The same row view is clicked twice, before and after notification access is granted.
        View card = row(NotificationCardData.class);
        card.performClick();
        // Both starts go through the application's shadow, not the activity's, which means the
        // card starts them from the application context.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Grants listener access by writing NotificationCollector's flattened component into the
        // secure setting that lists enabled notification listeners.
        Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(main, NotificationCollector.class).flattenToString());
        card.performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        opened(i, smressafe.class, 2);
        assertEquals(ProcessType.NOTIFICATION_CLEANER, i.getSerializableExtra(ProcessKey.ProcessType));
        // Both clicks posted an event, including the one that only asked for access.
        assertEquals(2, clicks);
    }

    @Test
    public void ratingCardLightsStarsAndOpensTheStore() {
        View card = row(RateCardData.class);
        // Tapping the third star must light stars 1 to 3 and leave 4 and 5 plain, checked through
        // the resource each drawable was made from.
        card.findViewById(R.id.icon_star3).performClick();
        int[] stars = {R.id.icon_star1, R.id.icon_star2, R.id.icon_star3, R.id.icon_star4, R.id.icon_star5};
        for (int s = 0; s < 5; s++)
            assertEquals(s < 3 ? R.drawable.icon_star_pressed : R.drawable.icon_star_default,
                    shadowOf(((ImageView) card.findViewById(stars[s])).getDrawable()).getCreatedFromResId());
        card.findViewById(R.id.tv_btn).performClick();
        assertEquals("market://details?id=com.antivirus.power.security", shadowOf(main).getNextStartedActivity().getDataString());
        // Opening the store also stores the "already scored" flag through PrefsHelper.
        assertTrue(PrefsHelper.getBoolean(main, "IS_ALREADY_SCORE", false));
    }

    @Test
    public void batteryCardShowsAnAdAndTheAdCardBindsItsAdPlace() {
        // The battery card starts no activity, so tap() returns null.
        assertNull(tap(an.sc.clean.v.nc.b.BatteryCardData.class, 0));
        ViewGroup ad = row(AdCardData.class).findViewById(R.id.ad_layout);
        assertEquals(1, ad.getChildCount());
        assertEquals("Ad place", ((TextView) ad.getChildAt(0)).getText().toString());
    }
}
