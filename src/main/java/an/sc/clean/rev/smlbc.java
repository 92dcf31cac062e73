/*
 * Routes several broadcasts. The config-file and config change actions become change notifications
 * to the background work service. The permissions action opens the main activity with a
 * "Permissions" type extra. When system dialogs close because of the home key, two status flags
 * are saved and then the home-press handler is called. All actions except the system dialog action
 * are compared case-insensitively.
 */
package an.sc.clean.rev;

import an.sc.clean.act.smmain;
import an.se.lb.libconst;
import an.se.lb.pu.mgr.smpumag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.anti.security.constant.Constant;
import com.anti.security.service.BackgroudWorkService;
import com.supo.applock.mgr.PreferenceManager;

import app.card.FileSizeFormatter;
import app.card.PrefsHelper;

/**
 * Homekey按键事件监听
 *
 */
public class smlbc extends BroadcastReceiver{

    final  String reasonKey = "reason" ;
    final  String recentAppsValue="recentapps";
    final  String homeKeyValue="homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null){
            String action = intent.getAction();
            // An empty or missing action skips every branch.
            if(!TextUtils.isEmpty(action)){
                if(action.equalsIgnoreCase(libconst.Actions.CONF_FILE_CHANGED)){
                    BackgroudWorkService.notifyChange(context, BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE);
                }else if(action.equalsIgnoreCase(libconst.Actions.CONFIG_CHANGED)){
                    BackgroudWorkService.notifyChange(context,BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE);
                }

                else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)){
                    String reason = intent.getStringExtra(reasonKey);
                    // The recent apps reason falls into an empty branch, so only the home key
                    // reason has any effect.
                    if(recentAppsValue.equals(reason)){

                    }else if(homeKeyValue.equals(reason)){
                        // Both flags are stored as the string "1" or "0" and are written before
                        // onHomePressed is called.
                        PrefsHelper.putString(context, "app_locker_album_status", PreferenceManager.getInstance().isAlbumEnabled() ? "1" : "0");
                        PrefsHelper.putString(context, "app_nf_open_status", smpumag.isNotificationEnabled(context) ? "1" : "0");
                        FileSizeFormatter.onHomePressed(context);
                    }
                }
                else if(action.equalsIgnoreCase(libconst.Actions.OPEN_PERMISSIONS)){
                    Intent broadcaseIntent = new Intent(context, smmain.class);
                    // setFlags replaces any earlier flags with NEW_TASK alone, which is required
                    // to start an activity from a receiver context.
                    broadcaseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    broadcaseIntent.putExtra(Constant.IntentAction.INTNT_TYPE, "Permissions");
                    context.startActivity(broadcaseIntent);
                }
            }

        }

    }


}
