/*
 * Orders history entries newest first by post time.
 */
package app.card;

import org.nt.notifylib.data.HistoryBean;

import java.util.Comparator;

/** Newest notification first. */
public class NotificationTimeComparator implements Comparator<HistoryBean> {

    @Override
    public int compare(HistoryBean a, HistoryBean b) {
        long x = a.getPostTime();
        long y = b.getPostTime();
        // Compares rather than subtracting, because a long difference cast to int could overflow
        // and flip the sign.
        return x > y ? -1 : (x == y ? 0 : 1);
    }
}
