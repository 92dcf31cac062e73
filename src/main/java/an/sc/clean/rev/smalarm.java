/*
 * Receives broadcasts and passes only the open/close logo action on to the background work
 * service. Every other action is logged and dropped.
 */
package an.sc.clean.rev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.anti.security.service.BackgroudWorkService;

import org.dragonboy.alog.ALog;

/**
 * 闹钟服务接收器
 */
public class smalarm extends BroadcastReceiver {
    final String tag ="AlarmReceiver" ;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored and not logged.
        if (intent != null) {
            String action = intent.getAction();
            ALog.d(tag, 2,"onReceive:"+tag + action);
            /**
             * 进行需要定时要做logo屏幕
             */
            if ("com.antivirus.power.security.INTNT_TYPE_OPEN_CLOSE_LOGO".equalsIgnoreCase(action)) {
                // The action matched case-insensitively above is passed on in its original case.
                BackgroudWorkService.handleAction(context, action);
            }
        }
    }
}
