/*
 * Immutable search or history entry. Content and url have getters, while date is stored but cannot
 * be read from outside.
 */
package app.card;

/** One search or browsing history entry: what was searched or visited, when, and the url. */
public class SearchHistoryItem {
    private final String content;
    private final long date;
    private final String url;

    public SearchHistoryItem(String content, long date, String url) {
        this.content = content;
        this.date = date;
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
