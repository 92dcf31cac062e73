/*
 * Mutable single-value holder; data is public and may be null.
 */
package app.card;

/**
 * A value handed to a listener, e.g. the error that ConfigLoader reports.
 */
public class Payload<T> {
    public T data;
}
