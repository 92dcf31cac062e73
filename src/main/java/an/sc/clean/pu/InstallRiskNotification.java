/*
 * Defines the risk-found notification for one package. The package name given to the constructor
 * is kept in pkgName and decides the launch. createIntent opens smperdet for that package with a
 * notify process type and the NOTIFYCHECK source, or yields no intent when the name is empty.
 * isDangerous reports false, which separates this type from InstallVirusNotification.
 */
package an.sc.clean.pu;

import an.sc.clean.act.smperdet;
import an.se.lb.pu.PuConst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;

import app.card.ConfigData;
import app.card.PushNotification;

/**
 * 应用风险通知类型,通知类型约束
 * 
 */
public class InstallRiskNotification extends PushNotification {

	/**
	 * Starts as empty. The constructor may overwrite it with null, which TextUtils.isEmpty also
	 * treats as empty.
	 */
	private String pkgName = "";
	public InstallRiskNotification(String title, String pushContent, String downLoadIconUrl, Bitmap bitmap, String packageName, int splashImg,
                        ConfigData.ConfigNode mPushSwitchConfig) {
		super(title, pushContent, downLoadIconUrl, bitmap, splashImg, mPushSwitchConfig);
		// Stored without a check, so a null packageName is kept as is and createIntent then
		// returns null.
		this.pkgName = packageName;
	}
	
	@Override
	public String getPushType() {
		return "PUSH_RISK_FOND";
	}

	@Override
	public String getBroadcastAction() {
		return an.se.lb.pu.PuConst.BroadcastActions.riskFond;
	}

	/**
	 * Returns false here, unlike InstallVirusNotification, which returns true.
	 */
	@Override
	public boolean isDangerous() {
		
		return false;
	}
	/**
	 * Returns null when no package name was given, because the detail screen is opened for one
	 * package named in PKG_KEY.
	 */
	@Override
	public Intent createIntent(Context context) {
		Intent intent = null;
		if (!TextUtils.isEmpty(pkgName)) {
			intent = new Intent(context, smperdet.class);
			intent.putExtra("PKG_KEY", pkgName);
			// Unlike the other push types, this sets ProcessType to NOTIFY instead of putting the
			// ProcessTypeSource push extra.
			intent.putExtra(Constant.ProcessKey.ProcessType,
					AppEntity.ProcessType.NOTIFY);
			intent.putExtra("TYPE_KEY", AppEntity.PermissonActivitySourceType.NOTIFYCHECK);
		}
		
		return intent;
	}
	
}
