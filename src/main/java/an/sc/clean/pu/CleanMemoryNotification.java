/*
 * Defines the memory-usage notification that CleanMemoryPushChecker builds when used memory
 * reaches its threshold. It passes its constructor values to OptimizePushNotification unchanged.
 * Its overrides supply the PUSH_MEMORY_CLEAN type, the PuConst memoryClean action and an intent
 * that opens smphebot.
 */
package an.sc.clean.pu;

import an.sc.clean.act.smphebot;
import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.anti.security.constant.Constant;

import app.card.ConfigData;
import app.card.OptimizePushNotification;

/**
 * 内存通知 通知类型约束
 * 
 */
public class CleanMemoryNotification extends OptimizePushNotification {

	public CleanMemoryNotification(String title, String pushContent, String downLoadIconUrl, Bitmap bitmap, int splashImg,
			ConfigData.ConfigNode mPushSwitchConfig) {
		super(title, pushContent, downLoadIconUrl, bitmap, splashImg, mPushSwitchConfig);
	}

	/**
	 * PUSH_MEMORY_CLEAN identifies this push type.
	 */
	@Override
	public String getPushType() {
		// CleanMemoryPushChecker.getType returns the same literal, so both must change together.
		return "PUSH_MEMORY_CLEAN";
	}

	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.memoryClean;
	}

	/**
	 * Opens smphebot with the source extra set to push, the same extra the other push types use.
	 */
	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, smphebot.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
		return intent;
	}

}
