/*
 * Lets a tip supply its priority, its delay, its text and whether it is enabled, with onShow as
 * the hook for when it is displayed.
 */
package app.card;

/**
 * A tip that smpumag shows: its text, when and whether.
 */
public interface TipCallback {
    int getPriority();

    /** Milliseconds before the tip shows. */
    int getDelay();

    String getText();

    boolean isEnabled();

    void onShow();
}
