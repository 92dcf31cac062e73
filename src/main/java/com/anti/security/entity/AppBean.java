/*
 * Holds an installed app's package name and label.
 */
package com.anti.security.entity;

/** An installed app: package and label. */
public class AppBean {
    public String packageName;
    public String appName;
}
