/*
 * Broadcast receiver that reads the action of any non-null intent and does nothing more with it.
 * Two static fields hold a flag and a label.
 */
package an.se.lb.cfg.do_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DoReceiver extends BroadcastReceiver {
	public static boolean enabled = false;
	public static String label = "sunny";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null){
			intent.getAction();
    	}
	}
}
