/*
 * Event types for the event bus; StateChanged carries one wifi state int that cannot change after
 * the event is created.
 */
package app.card;

/** Events posted on the event bus by the wifi tracker. */
public class WifiEvents {

    public static class StateChanged {
        public final int wifiState;

        public StateChanged(int wifiState) {
            this.wifiState = wifiState;
        }
    }
}
