/*
 * Forwards screen broadcasts to PopViewManager. Screen on and user unlock both call onScreenOn,
 * and screen off calls onScreenOff; each is logged at level 2 under this receiver's tag. Any other
 * action is ignored.
 */
package an.sc.clean.rev;

import app.clean.popup.PopViewManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.dragonboy.alog.ALog;

public class ScreenStatusReceiver extends BroadcastReceiver {
    /**
     * Tag passed to every ALog call in this receiver.
     */
    String logTag="ScreenStatusReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            // A null action matches none of the branches, because each compares the constant
            // against the action.
            String action = intent.getAction();
            if(Intent.ACTION_SCREEN_ON.equals(action)) {
                ALog.d(logTag,2, "screen on");
                PopViewManager.getInstance(context).onScreenOn() ;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                ALog.d(logTag,2, "screen off");
                PopViewManager.getInstance(context).onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Unlock is treated like screen on, so onScreenOn can run twice for one wake: once
                // on screen on, then again on unlock.
                PopViewManager.getInstance(context).onScreenOn() ;
                ALog.d(logTag,2, "screen unlock");
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                // Close-dialogs is only logged here.
                ALog.d(logTag,2, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
            }
        }
    }
