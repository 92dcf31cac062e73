package app.card;

/** Events the home cards post on de.greenrobot.event.EventBus. */
public class CardEvents {
    /** A home card was tapped. */
    public static class CardClickEvent {
    }
}
