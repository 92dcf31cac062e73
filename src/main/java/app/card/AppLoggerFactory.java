/*
 * Creates a new AppLogger on every call; nothing is cached.
 */
package app.card;

/** Hands out tagged loggers. */
public class AppLoggerFactory {

    public static AppLogger getLogger(String tag) {
        return new AppLogger(tag);
    }
}
