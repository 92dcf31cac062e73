// Stand-in for the analytics service (main-screen statistics): not rebuilt; each event is only
// written to android.util.Log.
package an.se.lb.an;

import android.util.Log;

import an.se.lb.libconst;

import java.util.List;

public class smutl {

    private static void log(String event, Object value) {
        Log.i(smacutl.TAG, value == null ? event : event + "=" + value);
    }

    public static void record(String event) {
        log(event, null);
    }

    public static void report(libconst.AnalyseMainCardEnum card) {
        log("main_card", card);
    }

    public static void reportScanInfo(String json) {
        log("scan_info", json);
    }

    public static void reportScreenAdShow() {
        log("screen_ad_show", null);
    }

    public static void reportMainCreate() {
        log("main_create", null);
    }

    public static void reportSecurityLevel(String level) {
        log("security_level", level);
    }

    public static void reportSidebarClick(String item) {
        log("sidebar_click", item);
    }

    public static void reportLockerTipShow(String value) {
        log("locker_tip_show", value);
    }

    public static void reportLockerTipClick(String value) {
        log("locker_tip_click", value);
    }

    public static void reportNotificationCleanerState(String state) {
        log("notification_cleaner", state);
    }

    public static void reportMainCards(List<libconst.AnalyseMainCardEnum> cards) {
        log("main_cards", cards);
    }

    public static void reportInterruptShow() {
        log("interrupt_show", null);
    }

    public static void reportInterruptCancel() {
        log("interrupt_cancel", null);
    }
}
