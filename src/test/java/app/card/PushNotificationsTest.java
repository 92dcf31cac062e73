/*
 * Checks push checkers: how the stored last-show time gates isAllowed, the notification a risk
 * checker posts and the intent its tap starts, and the toolbar notification following the stored
 * on or off choice.
 */
package app.card;

import static com.anti.security.TestKit.*;
import static org.junit.Assert.*;

import android.app.Notification;
import android.content.Intent;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import an.sc.clean.act.smperdet;
import an.sc.clean.pu.chk.AppLockerPushChecker;
import an.sc.clean.pu.chk.BatteryOptimizePushChecker;
import an.sc.clean.pu.chk.InstallRiskPushChecker;
import an.sc.clean.pu.InstallRiskNotification;
import an.se.lb.pu.PuConst;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    @Test
    public void isAllowedOnceTheNodesIntervalHasPassed() {
        PushChecker battery = new BatteryOptimizePushChecker(); // PUSH_LOW_POWER: enabled, every 14400 s
        assertTrue(battery.isAllowed());
        // Last shown 60 s less than 14400 s ago, still inside the interval, so not allowed.
        PrefsHelper.putLong(app(), battery.getPrefKey(), System.currentTimeMillis() - 14400 * 1000L + 60 * 1000L);
        assertFalse(battery.isAllowed());
        // One second beyond the interval, so allowed again.
        PrefsHelper.putLong(app(), battery.getPrefKey(), System.currentTimeMillis() - 14400 * 1000L - 1000L);
        assertTrue(battery.isAllowed());
        assertFalse(new AppLockerPushChecker().isAllowed()); // PUSH_APP_LOCKER is switched off
    }

    @Test
    public void tapStartsCreateIntentAndNoneWhenItIsNull() {
        // The package argument becomes the tap's PKG_KEY extra, and 42 is the id the notification
        // is posted under.
        InstallRiskNotification risk = new InstallRiskNotification("Risk", "text", "Check", null, "com.example.r", 42, null);
        new InstallRiskPushChecker(risk).show();
        Intent tap = tap(notifications().getNotification(42));
        Intent made = risk.createIntent(app());
        assertEquals(smperdet.class.getName(), tap.getComponent().getClassName());
        assertEquals(made.getComponent(), tap.getComponent());
        assertEquals("com.example.r", tap.getStringExtra("PKG_KEY"));
        assertEquals(AppEntity.ProcessType.NOTIFY, tap.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals("PUSH_RISK_FOND", tap.getStringExtra(PuConst.PushExtras.pushTypeKey));
        // Showing records its time under PUSH_LAST_SHOW_ followed by the push type.
        assertTrue(PrefsHelper.getLong(app(), "PUSH_LAST_SHOW_PUSH_RISK_FOND") > 0);

        // With no package, the notification is still posted, but with no tap action.
        new InstallRiskPushChecker(new InstallRiskNotification("Risk", "text", "Check", null, null, 43, null)).show();
        assertNull(notifications().getNotification(43).contentIntent);
    }

    @Test
    public void toolbarNotificationFollowsTheRememberedChoice() {
        // Enabling posts an ongoing notification under TOOLBAR_ID; updating with false cancels it
        // and clears the stored choice.
        FileSizeFormatter.setEnabled(app(), true);
        Notification n = notifications().getNotification(FileSizeFormatter.TOOLBAR_ID);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(FileSizeFormatter.isToolbarNotificationEnabled());
        FileSizeFormatter.updateToolbarNotification(app(), false);
        assertNull(notifications().getNotification(FileSizeFormatter.TOOLBAR_ID));
        assertFalse(FileSizeFormatter.isEnabled());
    }
}
