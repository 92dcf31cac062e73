/*
 * Defines the long-time-no-scan reminder on top of PromptScanNotification, replacing its
 * PUSH_PROMT_SCAN type and promptScan action with its own values.
 */
package an.sc.clean.pu;

import an.se.lb.pu.PuConst;

import android.graphics.Bitmap;

import app.card.ConfigData;

/**
 * 长时间未扫描提醒，通知类型约束
 * 
 */
public class PromptLongTimeScanNotification extends PromptScanNotification {

	/**
	 * Inherits createIntent from PromptScanNotification, so it also opens the main screen with the rescan
	 * flag. Only the type and the action differ.
	 */
	public PromptLongTimeScanNotification(String title, String pushContent, String downLoadIconUrl, Bitmap bitmap, int splashImg, ConfigData.ConfigNode mPushSwitchConfig) {
		super(title, pushContent, downLoadIconUrl, bitmap, splashImg, mPushSwitchConfig);
	}
	
	@Override
	public String getPushType() {
		// Keeps the PROMT spelling used by the parent's type string.
		return "PUSH_PROMT_LONG_TIME_SCAN";
	}
	
	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.promptLongScan;
	}
	
}
