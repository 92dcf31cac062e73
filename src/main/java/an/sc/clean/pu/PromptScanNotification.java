/*
 * Defines the scan-reminder notification. It forwards its constructor values to PushNotification
 * and builds an intent that opens smmain with the push source and the rescan intent type.
 * PromptLongTimeScanNotification extends it and inherits this intent, so a change to createIntent
 * affects both reminder types.
 */
package an.sc.clean.pu;

import an.sc.clean.act.smmain;
import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.anti.security.constant.Constant;

import app.card.ConfigData;
import app.card.PushNotification;

/**
 * 提醒扫描类型,通知类型约束
 * 
 */
public class PromptScanNotification extends PushNotification {

	public PromptScanNotification(String title, String pushContent, String downLoadIconUrl, Bitmap bitmap, int splashImg, ConfigData.ConfigNode mPushSwitchConfig) {
		super(title, pushContent, downLoadIconUrl, bitmap, splashImg, mPushSwitchConfig);
	}
	
	@Override
	public String getPushType() {
		// PromptLongTimeScanNotification overrides this, so the value applies only to direct
		// instances of this class.
		return "PUSH_PROMT_SCAN";
	}
	
	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.promptScan;
	}

	/**
	 * Opens the main screen as a push launch and passes the rescan intent type.
	 */
	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, smmain.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
				Constant.ProcessKey.ProcessTypeFromSource.frompush);
		intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                "com.antivirus.power.security.INTNT_TYPE_RESCAN");
		return intent;
	}
}
