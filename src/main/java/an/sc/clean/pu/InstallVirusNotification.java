/*
 * Defines the notification for a newly installed dangerous app. It keeps the package name from its
 * constructor, reports isDangerous as true, and uses the dangerFond action. createIntent opens
 * smmain as a push launch with the rescan intent type, the same extras PromptScanNotification
 * sends.
 */
package an.sc.clean.pu;

import an.sc.clean.act.smmain;
import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.anti.security.constant.Constant;

import app.card.ConfigData;
import app.card.PushNotification;

/**
 * 风险应用通知类型,通知类型约束
 * 
 */
public class InstallVirusNotification extends PushNotification {

	/**
	 * Starts as empty. A null packageName from the constructor still counts as empty below.
	 */
	private String pkgName = "";
	public InstallVirusNotification(String title, String pushContent, String downLoadIconUrl, Bitmap bitmap, String packageName, int splashImg,
                        ConfigData.ConfigNode mPushSwitchConfig) {
		super(title, pushContent, downLoadIconUrl, bitmap, splashImg, mPushSwitchConfig);
		// Stored without checks. A null value makes createIntent return null, just as an empty one
		// does.
		this.pkgName = packageName;
	}

	@Override
	public String getPushType() {
		return "PUSH_NEW_INSTALL_DANGEROUS";
	}

	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.dangerFond;
	}

	/**
	 * This type reports itself as dangerous, while InstallRiskNotification does not.
	 */
	@Override
	public boolean isDangerous() {
		return true;
	}
	@Override
	public Intent createIntent(Context context) {
		// pkgName only decides whether an intent is built. It is not passed on, and the main
		// screen is asked to rescan instead. Returns null when the name is empty.
		Intent intent = null;
		if (!TextUtils.isEmpty(pkgName)) {
			intent = new Intent(context, smmain.class);
			intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
					Constant.ProcessKey.ProcessTypeFromSource.frompush);
			// PromptScanNotification passes the same rescan literal, so the main screen receives
			// the same request from both types.
			intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                    "com.antivirus.power.security.INTNT_TYPE_RESCAN");
		}
		
		return intent;
	}

	
}
