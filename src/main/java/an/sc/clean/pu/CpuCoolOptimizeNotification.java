/*
 * Defines the CPU-cooling notification that CpuCoolPushChecker builds when the raw CPU temperature
 * reaches its threshold. Built on OptimizePushNotification, it only forwards its constructor
 * values. It overrides the type, the PuConst cpuCool action and the intent that opens smcpucool.
 */
package an.sc.clean.pu;

import an.sc.clean.act.smcpucool;
import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.anti.security.constant.Constant;

import app.card.ConfigData;
import app.card.OptimizePushNotification;

/**
 * CPU通知,通知类型约束
 * 
 */
public class CpuCoolOptimizeNotification extends OptimizePushNotification {

	public CpuCoolOptimizeNotification(String openDeskTitle, String openDeskContaint, String downLoadIconUrl, Bitmap localIconDrawable, int splashImg, ConfigData.ConfigNode mPushSwitchConfig) {
		super(openDeskTitle, openDeskContaint, downLoadIconUrl, localIconDrawable, splashImg, mPushSwitchConfig);
	}
	/**
	 * PUSH_CPU_COOL identifies this push type.
	 */
	@Override
	public String getPushType() {
		// CpuCoolPushChecker.getType returns the same literal, so both must change together.
		return "PUSH_CPU_COOL";
	}

	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.cpuCool;
	}

	/**
	 * Opens the CPU cooling screen with the push source extra, so the screen can tell this launch
	 * apart from others.
	 */
	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, smcpucool.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
				Constant.ProcessKey.ProcessTypeFromSource.frompush);
		return intent;
	}
}
