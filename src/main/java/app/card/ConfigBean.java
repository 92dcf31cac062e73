/*
 * Common base of ConfigLoader beans; version keeps Java's default 0 unless the JSON sets it.
 */
package app.card;

/**
 * Base of the beans that ConfigLoader reads from JSON.
 */
public class ConfigBean {
    public int version;
}
