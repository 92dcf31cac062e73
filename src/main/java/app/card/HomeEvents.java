package app.card;

/** Events of the home screen, posted on de.greenrobot.event.EventBus. */
public class HomeEvents {
    /** Asks the home screen to collapse its card panel. */
    public static class CollapsePanelEvent {
    }
}
