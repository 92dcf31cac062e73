/*
 * Immutable record of one APK found by the junk scan: its path, display name and size, all set
 * once in the constructor.
 */
package app.card;

/** One APK file found by the junk scan. */
public class ApkJunkItem {
    private final String path;
    private final String name;
    private final long size;

    public ApkJunkItem(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
