/*
 * Defines the privacy-cleanup notification that CleanPrivacyPushChecker shows when ScanManager
 * reports private text or counts. It extends PushNotification and keeps the parent's canShow rules
 * through an override that only delegates. It supplies the PUSH_PRIVATE_CLEAN type, the
 * privateClean action and an intent for PrivacyCleanupActivity tagged with the push source.
 */
package an.sc.clean.pu;

import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.anti.security.activity.PrivacyCleanupActivity;
import com.anti.security.constant.Constant;

import app.card.ConfigData;
import app.card.PushNotification;

/**
 * Privacy cleanup notification.
 */
public class CleanPrivacyNotification extends PushNotification {

	public CleanPrivacyNotification(String title, String pushContent, String downLoadIconUrl, Bitmap bitmap, int splashImg, ConfigData.ConfigNode mPushSwitchConfig) {
		super(title, pushContent, downLoadIconUrl, bitmap, splashImg, mPushSwitchConfig);
	}
	/**
	 * Only delegates to the parent, so the show rules are the same as for any PushNotification.
	 */
	@Override
	protected boolean canShow(Context context) {
		return super.canShow(context);
	}

	@Override
	public String getPushType() {
		// Same literal as CleanPrivacyPushChecker.getType, so both must change together.
		return "PUSH_PRIVATE_CLEAN";
	}

	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.privateClean;
	}

	/**
	 * Opens PrivacyCleanupActivity, tagged as coming from a push.
	 */
	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, PrivacyCleanupActivity.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
				Constant.ProcessKey.ProcessTypeFromSource.frompush);
		return intent;
	}
}
