/*
 * Defines the low-power push notification. It carries the title, text, icon and config node given
 * by its creator up to PushNotification. It supplies the three values the parent asks for: the
 * push type string, the broadcast action from PuConst, and the intent that opens smbatsaver.
 * BatteryOptimizePushChecker builds it when the battery level falls below its threshold.
 */
package an.sc.clean.pu;

import an.sc.clean.act.smbatsaver;
import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.anti.security.constant.Constant;

import app.card.ConfigData;
import app.card.PushNotification;

/**
 * 电池省电通知，通知类型约束 
 * 
 */
public class BatteryOptimizeNotification extends PushNotification {
	
	public BatteryOptimizeNotification(String title, String pushContent, String downLoadIconUrl, Bitmap bitmap, int splashImg, ConfigData.ConfigNode mPushSwitchConfig) {
		super(title, pushContent, downLoadIconUrl, bitmap, splashImg, mPushSwitchConfig);
	}
	
	/**
	 * Each notification subclass returns its own type string. This one is PUSH_LOW_POWER.
	 */
	@Override
	public String getPushType() {
		// Same literal as BatteryOptimizePushChecker.getType, so the two must be changed together.
		return "PUSH_LOW_POWER";
	} 
	
	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.lowPower;
	}

	/**
	 * Opens the battery saver screen, tagged as launched from a push.
	 */
	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, smbatsaver.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
				Constant.ProcessKey.ProcessTypeFromSource.frompush);
		return intent;
	}
}
