/*
 * Holds the display values of a popup's card form: a title, an icon resource, a button text, and
 * an icon text with its unit.
 */
package app.card;

/**
 * The compact card form of a popup: what FakePopup shows for the popup it wraps.
 */
public class PopCard {
    public static class Info {
        public String title;
        public int iconRes;
        public String buttonText;
        public String iconText;
        public String iconUnit;
    }
}
