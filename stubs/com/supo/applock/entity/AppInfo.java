// Stand-in for the outside app-lock library com.supo.applock: an app that the locker knows.
package com.supo.applock.entity;

public class AppInfo {
}
