/*
 * A bounded, thread-safe log; every method locks on the class.
 */
package app.card;

import org.nt.notifylib.data.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/** The notifications that NotificationCollector saw posted, oldest first, at most MAX kept. */
public class NotificationHistoryManager {
    static final int MAX = 200;
    private static final List<HistoryBean> HISTORY = new ArrayList<HistoryBean>();

    public static synchronized void add(HistoryBean bean) {
        HISTORY.add(bean);
        // Adding the 201st entry drops the oldest one at index 0; a repeated key is stored again
        // as a new entry.
        if (HISTORY.size() > MAX) {
            HISTORY.remove(0);
        }
    }

    /** A copy, which callers may sort. */
    public static synchronized List<HistoryBean> getHistory() {
        return new ArrayList<HistoryBean>(HISTORY);
    }

    public static synchronized void clear() {
        HISTORY.clear();
    }
}
