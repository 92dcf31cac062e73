/*
 * Opens the battery settings screen when the settings action arrives. Every other action,
 * including the one built from the package name, has no effect beyond the log line.
 */
package an.sc.clean.rev;

import an.sc.clean.act.smbatinfset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.dragonboy.alog.ALog;

public class smfastset extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent throws in getAction and is caught below, as is any failure to start the
        // activity.
        try {
            String action = intent.getAction();
            String packgeName= context.getPackageName();
            ALog.d("StartFastChargeSettingReceiver", 2,action);
            String intentBody = packgeName+"open_defender_settings";
            if ("com.google.android.gms.fc.action.GO_SETTINGS".equals(action)) {
                Intent intent2 = new Intent(context, smbatinfset.class);
                // This flag is required because a receiver context has no activity task to start
                // into.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            } else if(intentBody.equals(action)) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
