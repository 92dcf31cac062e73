/*
 * Action names and extra keys for alarms, broadcasts and push handling. Each action is the app's
 * package name plus a fixed suffix, built once when its nested class is first loaded.
 * BaseApp.packageName must therefore be set before any of these constants are first read, or the
 * prefix is fixed as whatever value it had then.
 */
package an.se.lb.pu;

import app.card.BaseApp;

public class PuConst {
	/**
	 * Each alarm action matches a broadcast action with "_ALARM" added. For example, with package
	 * name "a.b", lowPowerAlarm is "a.b.ACTION_LOW_POWER_ALARM" and lowPower is
	 * "a.b.ACTION_LOW_POWER".
	 */
	public static class AlarmActions {
		public static final String lowPowerAlarm = BaseApp.packageName
				+ ".ACTION_LOW_POWER_ALARM";
		public static final String memoryCleanAlarm = BaseApp.packageName
				+ ".ACTION_MEMORY_CLEAN_ALARM";
		/**
		 * The suffix spellings are part of the action string; editing one changes the action that
		 * senders and receivers must share.
		 */
		public static final String junkFondAlarm = BaseApp.packageName
				+ ".ACTION_JUNK_FOND_ALARM";
		public static final String privateCleanAlarm = BaseApp.packageName
                + ".ACTION_PRIVATE_CLEAN_ALARM";
		public static final String promptScanAlarm = BaseApp.packageName
                + ".ACTION_PROMT_SCAN_ALARM";
		public static final String promptLongScanAlarm = BaseApp.packageName
                + ".ACTION_PROMT_LONG_SCAN_ALARM";
		public static final String cpuCoolAlarm = BaseApp.packageName
				+ ".ACTION_CPU_COOL_ALARM";
		public static final String appLockerAlarm = BaseApp.packageName
                + ".ACTION_APP_LOCKER_ALARM";
		public static final String appLockerSnooperAlarm = BaseApp.packageName
                + ".ACTION_APP_LOCKER_SNOOPER_ALARM";
	}

	/**
	 * Static final strings built from a runtime field, so they are not compile-time constants and
	 * each read goes through this class.
	 */
	public static class BroadcastActions {
		public static final String fastTimeCheck = BaseApp.packageName
				+ ".ACTION_FAST_TIME_CHECK";
		public static final String slowTimeCheck = BaseApp.packageName
                + ".ACTION_SLOW_TIME_CHECK";
		public static final String slowerTimeCheck = BaseApp.packageName
                + ".ACTION_SLOWER_TIME_CHECK";
		public static final String slowestTimeCheck = BaseApp.packageName
                + ".ACTION_SLOWEST_TIME_CHECK";
		public static final String deletePush = BaseApp.packageName
                + ".ACTION_DELETE_PUSH";
		public static final String dangerFond = BaseApp.packageName
                + ".ACTION_DANGER_FOND";
		public static final String riskFond = BaseApp.packageName
				+ ".ACTION_RISK_FOND";
		/**
		 * These two follow the "_ACTION" suffix pattern instead of the "ACTION_" prefix used by
		 * the rest.
		 */
		public static final String notificationShow = BaseApp.packageName
				+ ".NOTIFICATION_SHOW_ACTION";
		public static final String notificationShowPersist = BaseApp.packageName
                + ".NOTIFICATION_SHOW_PERSIST_ACTION";
		public static final String lowPower = BaseApp.packageName
				+ ".ACTION_LOW_POWER";
		public static final String memoryClean = BaseApp.packageName
				+ ".ACTION_MEMORY_CLEAN";
		public static final String junkFond = BaseApp.packageName
                + ".ACTION_JUNK_FOND";
		public static final String privateClean = BaseApp.packageName
                + ".ACTION_PRIVATE_CLEAN";
		public static final String promptScan = BaseApp.packageName
                + ".ACTION_PROMT_SCAN";
		public static final String promptLongScan = BaseApp.packageName
                + ".ACTION_PROMT_LONG_SCAN";
		public static final String cpuCool = BaseApp.packageName
				+ ".ACTION_CPU_COOL";
		public static final String appLocker = BaseApp.packageName
                + ".ACTION_APP_LOCKER";
		public static final String appLockerSnooper = BaseApp.packageName
                + ".ACTION_APP_LOCKER_SNOOPER";
		public static final String notifyPersist = BaseApp.packageName
                + ".ACTION_NOTIFY_PERSIST";
	}

	/**
	 * Two ways of showing a tip: a toast or a dialog.
	 */
	public enum TipType {
		TOAST, DIALOG,
	}

	/**
	 * Plain, non-final static key names without the package prefix. Any code can reassign them, so
	 * both sides must read the same field to agree on a key.
	 */
	public static class PushExtras {
		public static String pushStartTimeKey = "PUSH_START_TIME";
		public static String exitTipsTimeKey = "EXIT_TIPS_TIME";
		public static String pushTypeKey = "PUSH_TYPE";
		public static String pushIdKey = "PUSH_ID";
		public static String pushContentKey = "PUSH_CONTENT";
	}
}
