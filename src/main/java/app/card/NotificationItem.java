/*
 * Immutable pair of a package name and its display label, both kept as given.
 */
package app.card;

/** An app named by its package and label (a battery consumer). */
public class NotificationItem {
    private final String packageName;
    private final String appName;

    public NotificationItem(String packageName, String appName) {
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
