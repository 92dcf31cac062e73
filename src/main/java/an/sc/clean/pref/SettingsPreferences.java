/*
 * Stores the app's settings, flags, counters and timestamps in one private SharedPreferences file
 * named "settings", reached through a lazily built singleton. Each feature has a getter and setter
 * pair over a fixed key with its own default, and some helpers share a key, so two names read or
 * write the same value. Writes go through apply, so callers never wait for disk. The real-time
 * protection setter also forwards the flag to smacutl.
 */
package an.sc.clean.pref;

import an.se.lb.an.smacutl;

import android.content.Context;
import android.content.SharedPreferences;

import com.anti.security.MyApp;

/**
 * SharedPreferences 辅助类
 * 
 */
public class SettingsPreferences {
	
	/**
	 * ON and OFF are 1 and 0, but the fields are not final, so any code can reassign them.
	 */
	public static class Toggle {
		public static int OFF = 0;  // 0：关闭		1：打开
		public static int ON = 1;
	}
	
	/**
	 * Static, but assigned only in the constructor, so every getter and setter depends on
	 * getInstance() having run first.
	 */
	private static SharedPreferences preferences;
	/**
	 * Built once by getInstance and kept for the life of the process.
	 */
	private static SettingsPreferences instance;
	
	/**
	 * The first call builds the instance and opens the private "settings" file. Later calls reuse
	 * it.
	 */
	public static SettingsPreferences getInstance() {
		if (instance == null) {
			instance = new SettingsPreferences();
		}
		return instance;
	}
	
	/**
	 * MyApp.getContext() is read here, so getInstance() must not be called before that context is
	 * available.
	 */
	private SettingsPreferences() {
		// A preferences file that does not exist yet reads as empty, so every getter returns its
		// default on first run.
		preferences = MyApp.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	
	/**
	 * apply() updates the in-memory values at once and writes to disk in the background, so a read
	 * right after sees the new value.
	 */
	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
	
	/**
	 * Returns defValue when the key is absent. A key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public boolean getBoolean(String key, boolean defValue){
		return preferences.getBoolean(key, defValue);
	}
	
	/**
	 * Backs every time and version setter below, including updateAppOpenHome and
	 * updateAppIconHideOrShowTime.
	 */
	public void setLong(String key, long value){
		preferences.edit().putLong(key, value).apply();
	}
	
	
	
	

	/**
	 * Used by the counters below, including incrementHlgCount and recordLaunch.
	 */
	public void setInt(final String key, final int value) {
		preferences.edit().putInt(key, value).apply();
	}
	
	public int getInt(final String key, final int defValue) {
		return preferences.getInt(key, defValue);
	}
	
	public String getString(final String key, final String defValue) {
		return preferences.getString(key, defValue);
	}
	
	/**
	 * Android treats a null value as removing the key, so a later getString returns its default
	 * again.
	 */
	public void setString(final String key, final String value) {
		preferences.edit().putString(key, value).apply();
	}


	/**
	 * defValue is unboxed to long, so passing null throws NullPointerException even when the key
	 * exists.
	 */
	public Long getLong(final String key, final Long defValue) {
		return preferences.getLong(key, defValue);
	}

	
	//调用摄像头
	public void setCameraPermission(boolean isCameraPermission) {
		// The key is spelled CAMERRA_PERMISSION, and isCameraPermission reads the same spelling.
		setBoolean("CAMERRA_PERMISSION", isCameraPermission);
	}

	public boolean isCameraPermission() {
		// This reads as true until a value has been stored.
		return preferences.getBoolean("CAMERRA_PERMISSION", true);
	}
	
	/**
	 * The flag is passed to smacutl as 1 or 0 before the local value is saved.
	 */
	public void setRealTimeProtection(boolean isRealTimeProtection) {
		smacutl.setRealTimeProtectionState(isRealTimeProtection ? 1 : 0);
		setBoolean("REAL_TIME_PROTECTION", isRealTimeProtection);
	}

	/**
	 * Reads only the local copy. It defaults to false, unlike most flags here, which default to
	 * true.
	 */
	public boolean isRealTimeProtection() {
		return preferences.getBoolean("REAL_TIME_PROTECTION", false);
	}

	/**
	 * 是否需要扫描
	 */
	//第一次扫描 
	public boolean isFirstScan() {
		// A missing key reads as true, so a fresh install counts as needing a scan.
		return preferences.getBoolean("IS_FIRST_SCAN", true);
	}
	
	/**
	 * 标记是否需要扫描
	 * true:需要
     */
	public void setFirstScan(boolean isFirstScan) {
		// Written directly rather than through setBoolean, with the same apply behaviour.
		preferences.edit().putBoolean("IS_FIRST_SCAN", isFirstScan).apply();
	}
	
	public long getAppOpenHome() {
		// If nothing is stored, this returns the current time, so the elapsed time since the last
		// open reads as about zero until updateAppOpenHome() has run once.
		return getLong("APP_OPEN_HOME", System.currentTimeMillis());
	}
	
	/**
	 * Stores the current time. getAppOpenHome then returns it, so now minus that value measures
	 * the time since this call.
	 */
	public void updateAppOpenHome() {
		setLong("APP_OPEN_HOME", System.currentTimeMillis());
	}
	
	public long getAppIconHideOrShowTime() {
		// Returns 0 if never recorded, so now minus this value is the whole epoch time and any
		// interval check passes.
		return getLong("APP_ICON_HIDE_OR_SHOW_TIME", 0L);
	}
	
	public void updateAppIconHideOrShowTime() {
		setLong("APP_ICON_HIDE_OR_SHOW_TIME", System.currentTimeMillis());
	}

	// 是否隐藏主图标
	public boolean isAppIconNewHide() {
		// Defaults to false, so the main icon counts as shown until this is set.
		return preferences.getBoolean("APP_ICON_NEW_HIDE", false);
	}

	public void setAppIconNewHide(boolean value) {
		setBoolean("APP_ICON_NEW_HIDE", value);
	}
	
	public boolean isAppShortcatCreate() {
		return preferences.getBoolean("APP_SHORTCAT_CREATE", false);
	}

	public void setAppShortcatCreate(boolean value) {
		setBoolean("APP_SHORTCAT_CREATE", value);
	}
	
	
	
	/** Realtime相关 */
	public void setBrowsingNeedScan(boolean needScan) {
		setBoolean("BROWSING_NEED_SCAN", needScan);
	}

	/**
	 * All three scan flags default to true, so each scan source is on until turned off.
	 */
	public boolean isBrowsingNeedScan() {
		return preferences.getBoolean("BROWSING_NEED_SCAN", true);
	}

	public void setSearchNeedScan(boolean needScan) {
		setBoolean("SEARCH_NEED_SCAN", needScan);
	}

	public boolean isSearchNeedScan() {
		return preferences.getBoolean("SEARCH_NEED_SCAN", true);
	}

	public void setClipboardNeedScan(boolean needScan) {
		setBoolean("CLIPBOARD_NEED_SCAN", needScan);
	}

	public boolean isClipboardNeedScan() {
		return preferences.getBoolean("CLIPBOARD_NEED_SCAN", true);
	}

	/** Language语言相关 */
	public String getAppLanguage(Context context) {
		// context is not used. "AUTO" is returned when no language has been chosen.
		return getString("app_language", "AUTO");
	}
	
	/**
	 * context is ignored here too. The value is stored as given, and a null value removes the key,
	 * so getAppLanguage falls back to AUTO.
	 */
	public void setAppLanguage(Context context, String value) {
		setString("app_language", value);
	}

	/** Problems相关 */
	
	
	public int getProblemNums() {
		// Returns 0 until a count has been stored.
		return getInt("PROBLEM_NUMS", 0);
	}

	public void setProblemNums(int problemNums) {
		setInt("PROBLEM_NUMS", problemNums);
	}

	/** Notification Settings相关 */
	public void setNotificationSuspicious(boolean enableNS) {
		setBoolean("NOTIFICATION_SUSPICIOUS", enableNS);
	}

	public boolean isNotificationSuspicious() {
		return preferences.getBoolean("NOTIFICATION_SUSPICIOUS", true);
	}

	public void setNotificationRecords(boolean enableNR) {
		setBoolean("NOTIFICATION_RECORDS", enableNR);
	}

	public boolean isNotificationRecords() {
		return preferences.getBoolean("NOTIFICATION_RECORDS", true);
	}

	public void setNotificationClean(boolean enableNC) {
		setBoolean("NOTIFICATION_CLEAN", enableNC);
	}
	
	public boolean isAppDangerCard() {
		return preferences.getBoolean("APP_DANGER_CARD", false);
	}

	public void setAppDangerCard(boolean value) {
		setBoolean("APP_DANGER_CARD", value);
	}
	
	/**
	 * Shares its key with setAppLockerEntered and isAppLockerEntered.
	 */
	public void setAppLockClickState(boolean isClicked) {
		setBoolean("APP_LOCK_CLICK_STATE", isClicked);
	}

	/**
	 * This reads the key written by setNotificationClean and defaults to true.
	 */
	public boolean isNotificationCleanEnabled() {
		return preferences.getBoolean("NOTIFICATION_CLEAN", true);
	}

	public void setNotificationMemory(boolean enableNM) {
		setBoolean("NOTIFICATION_MEMORY", enableNM);
	}

	public boolean isNotificationMemory() {
		return preferences.getBoolean("NOTIFICATION_MEMORY", true);
	}

	public void setNotificationBattery(boolean enableNB) {
		setBoolean("NOTIFICATION_BATTERY", enableNB);
	}

	public boolean isNotificationBattery() {
		return preferences.getBoolean("NOTIFICATION_BATTERY", true);
	}

	/**
	 * 过度充电保护弹Dialog相关
	 */
	public void setFastChargerDialogLastShowTime( long fastChargerDialogLastShowTime ) {
		// Stored under its own key, separate from the interval key that
		// getFastChargerDialogShowIntervalTime reads.
		setLong("FAST_CHARGER_DIALOG_LAST_SHOW_TIME", fastChargerDialogLastShowTime);
	}

	public long getFastChargerDialogShowIntervalTime( ) {
		return preferences.getLong("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", 0L);
	}

	public void setFastChargerDialogShowIntervalTime( long fastChargerShowIntervalTime ) {
		setLong("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", fastChargerShowIntervalTime);
	}

	/**
	 * un storage permission remind
	 */
	public boolean isStoragePermissionNeedRemind( ) {
		// The key keeps the STRORAGE spelling. The default of true means the reminder is wanted
		// until it is turned off.
		return  preferences.getBoolean("STRORAGE_PERMISSION_NEED_REMIND", true);
	}

	public void setStoragePermissionNeedRemind( boolean isNeedRemind ) {
		setBoolean("STRORAGE_PERMISSION_NEED_REMIND", isNeedRemind);
	}

	/**
	 * The ONE and TWO timestamps are kept under separate keys.
	 */
	public void setResultApplockOneLastTime( long resultApplockOneLastTime ) {
		setLong("RESULT_APPLOCK_ONE_LAST_TIME", resultApplockOneLastTime);
	}

	public void setResultApplockTwoLastTime( long resultApplockTwoLastTime ) {
		setLong("RESULT_APPLOCK_TWO_LAST_TIME", resultApplockTwoLastTime);
	}

	/**
	 * applock提示dialog最后一次显示日期
	 */
	public long getApplockTipDialogLastShowTime() {
		// Returns 0 until a time is stored; setLockerTipTime writes the same key.
		return preferences.getLong("APPLOCK_TIP_DIALOG_LAST_SHOW_TIME", 0L);
	}

	public void setApplockTipDialogLastShowTime(long time) {
		setLong("APPLOCK_TIP_DIALOG_LAST_SHOW_TIME", time);
	}

	/**
	 * applock按钮没有被点的次数
	 */
	public int getApplockCardUnclickCount() {
		// Returns 0 until a count is stored. The setter replaces the value, so callers do any
		// increment themselves.
		return preferences.getInt("APPLOCK_CARD_UNCLICK_COUNT", 0);
	}

	public void setApplockCardUnclickCount(int value) {
		setInt("APPLOCK_CARD_UNCLICK_COUNT", value);
	}

	public long getApplockCardLastTime() {
		return preferences.getLong("APPLOCK_CARD_LAST_TIME", 0L);
	}

	public void setApplockCardLastTime(long time) {
		setLong("APPLOCK_CARD_LAST_TIME", time);
	}

	public long getAppNeedUpdateVersion() {
		// A version stored as a long, 0 when none has been recorded.
		return preferences.getLong("APP_NEED_UPDATE_VERSION", 0L);
	}

	public void setAppNeedUpdateVersion(long appNeedUpdateVersion) {
		setLong("APP_NEED_UPDATE_VERSION", appNeedUpdateVersion);
	}
	
	// 获取记录的日期
	public String getHlgDate() {
		// Returns null if no date has been stored.
		return preferences.getString("HLG_DATE", null);
	}

	public void setHlgDate(String date) {
		setString("HLG_DATE", date);
	}

	// 获取指定计数
	public int getHlgCount(String key) {
		// Reads any int key the caller names; an absent key counts as 0.
		return preferences.getInt(key, 0);
	}

	// 增加计数
	public void incrementHlgCount(String key) {
		// The read and the write are separate steps. For example, 4 becomes 5, but a count at
		// Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
		int currentCount = getHlgCount(key);
		setInt(key, currentCount + 1);
	}

	// 重置所有计数
	public void resetHlgCounters() {
		// Only these six keys are zeroed. HLG_DATE and any other key passed to incrementHlgCount
		// keep their values.
		setInt("HLG_BATTERY_TIMES", 0);
		setInt("HLG_BOOST_TIMES", 0);
		setInt("HLG_CLEAN_TIMES", 0);
		setInt("HLG_CPU_TIMES", 0);
		setInt("HLG_SCAN_TIMES", 0);
		setInt("HLG_SECURITY_TIMES", 0);
	}

	/** The newer version the user chose to skip (set when the drawer's Update opens the store). */
	public void setIgnoredVersion(String version) {
		setString("IGNORED_VERSION", version);
	}

	public String getIgnoredVersion() {
		// Returns an empty string when no version has been skipped.
		return getString("IGNORED_VERSION", "");
	}

	/** Set once the user has opened the app locker (the same value as setAppLockClickState). */
	public void setAppLockerEntered(boolean entered) {
		setAppLockClickState(entered);
	}

	public boolean isAppLockerEntered() {
		// Defaults to false, so the locker counts as not entered until the shared key is set.
		return preferences.getBoolean("APP_LOCK_CLICK_STATE", false);
	}

	/** When the app-locker tip was last shown or answered (the same value as setApplockTipDialogLastShowTime). */
	public void setLockerTipTime(long time) {
		setApplockTipDialogLastShowTime(time);
	}

	/** False once a permission was denied with "don't ask again": settings are opened instead. */
	public void setCanRequestPermission(boolean canRequest) {
		setBoolean("CAN_REQUEST_PERMISSION", canRequest);
	}

	public boolean canRequestPermission() {
		// Defaults to true, so requests are allowed until this is set to false.
		return preferences.getBoolean("CAN_REQUEST_PERMISSION", true);
	}

	/** Counts the main screen's launches and keeps the time of the last one. */
	public void recordLaunch() {
		// The count is read and rewritten in two steps, each with its own apply. For example, a
		// stored 3 becomes 4 and the time is set to now.
		setInt("LAUNCH_COUNT", getLaunchCount() + 1);
		setLong("LAST_LAUNCH_TIME", System.currentTimeMillis());
	}

	public int getLaunchCount() {
		// Returns 0 before the first recordLaunch call.
		return getInt("LAUNCH_COUNT", 0);
	}
}
