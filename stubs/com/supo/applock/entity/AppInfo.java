// Stand-in for the outside app-lock library com.supo.applock: an app that the locker knows.
package com.supo.applock.entity;

public class AppInfo {
	private final String packageName;
	private final String appName;

	public AppInfo(String packageName, String appName) {
		this.packageName = packageName;
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}
}
