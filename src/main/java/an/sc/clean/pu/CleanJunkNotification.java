/*
 * Defines the junk-found notification that CleanJunkPushChecker builds once a scan reports enough
 * junk. The constructor only passes its values up to OptimizePushNotification. The overrides give
 * the type string, the PuConst broadcast action, and an intent for smjuclean marked as a push
 * launch.
 */
package an.sc.clean.pu;

import an.sc.clean.act.smjuclean;
import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.anti.security.constant.Constant;

import app.card.ConfigData;
import app.card.OptimizePushNotification;

/**
 * Junk-found notification built on OptimizePushNotification rather than PushNotification.
 */
public class CleanJunkNotification extends OptimizePushNotification {

	public CleanJunkNotification(String openDeskTitle, String openDeskContaint, String downLoadIconUrl, Bitmap localIconDrawable, int splashImg, ConfigData.ConfigNode mPushSwitchConfig) {
		super(openDeskTitle, openDeskContaint, downLoadIconUrl, localIconDrawable, splashImg, mPushSwitchConfig);
	}

	@Override
	public String getPushType() {
		// Type string for this push. The spelling "FOND" is the stored value, so it should be kept
		// as it is.
		return "PUSH_JUNK_FOND";
	}

	@Override
	public String getBroadcastAction() {
		// The action constant uses the same FOND spelling as the type string, and
		// CleanJunkPushChecker.getType returns that same type literal.
		return an.se.lb.pu.PuConst.BroadcastActions.junkFond;
	}

	/**
	 * Opens the junk clean screen and marks the launch as coming from a push.
	 */
	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, smjuclean.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
		return intent;
	}
}
