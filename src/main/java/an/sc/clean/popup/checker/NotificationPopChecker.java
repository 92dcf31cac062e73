/*
 * Decides whether to show a notification-clean popup from the stored notification history. check
 * fails at once when the notification cleaner is not enabled. Otherwise it counts the history,
 * treating null as zero, and on reaching the configured threshold keeps the list sorted by
 * NotificationTimeComparator for createPopup. The whole decision is synchronous.
 */
package an.sc.clean.popup.checker;

import app.clean.popup.NotificationPopup;
import an.se.lb.config.AppConfig;

import com.anti.security.MyApp;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.Collections;
import java.util.List;

import app.card.NotificationHistoryManager;
import app.card.NotificationPermissionChecker;
import app.card.NotificationTimeComparator;
import app.card.PopupPage;

import org.dragonboy.alog.ALog;
import org.nt.notifylib.data.HistoryBean;

public class NotificationPopChecker extends BasePopChecker {
    List<HistoryBean> notificationHistory;

    public NotificationPopChecker(IPopChecker callback) {
        super(callback);
    }

    @Override
    public String getType() {
        return PopType.NOTIFICATION_CLEAN;
    }

    @Override
    protected CheckerState check() {
        // With the cleaner switched off or without notification access, the check fails at once.
        if (!NotificationPermissionChecker.isNotificationCleanerEnabled(MyApp.getContext())) {
            ALog.d("BasePopChecker", 2, "NotiAggregate has not permision");
            return CheckerState.FAILED;
        } else {
            List<HistoryBean> datas = NotificationHistoryManager.getHistory();
            // A null history counts as zero entries, so it passes only when the threshold is zero
            // or less.
            int size = datas == null ? 0 : datas.size();
            if (size >= AppConfig.getConfig(MyApp.getContext()).getPopConfig().getThreshold().notificationThreshold) {
                notificationHistory = datas;
                // Collections.sort reorders the very list object that getHistory returned.
                Collections.sort(notificationHistory, new NotificationTimeComparator());
                return CheckerState.SUCESS;
            } else {
                return CheckerState.FAILED;
            }
        }


    }

    @Override
    public PopupPage createPopup() {
        return new NotificationPopup(MyApp.getContext(),notificationHistory);
    }
}
