package app.card;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.dr.avl.AvlEngine;
import com.dr.avl.entity.info.AppInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the scan engine about one installed package (its name and its signing certificate's SHA-256
 * digest, as smscan gives them) and reports it as a virus, a risk or clean.
 */
public class AppInstallChecker {
	public interface CheckCallback {
		void onProgress(int value);

		void onStart();

		void onScanFile(String filePath, String packageName, String signMd5);

		void onResult(List<AppInfo> virusInfos, List<AppInfo> riskInfos);
	}

	private static AppInstallChecker instance;

	public static synchronized AppInstallChecker getInstance() {
		if (instance == null) {
			instance = new AppInstallChecker();
		}
		return instance;
	}

	/** Checks on the calling thread; the callback hears of it before this returns. */
	public void checkPackage(String packageName, CheckCallback callback) {
		Context ctx = BaseApp.getContext();
		List<AppInfo> virus = new ArrayList<>();
		List<AppInfo> risk = new ArrayList<>();
		callback.onStart();
		String path = null;
		String digest = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			path = pi.applicationInfo == null ? null : pi.applicationInfo.sourceDir;
			digest = signatureDigest(pi.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("AppInstallChecker", "not installed: " + packageName);
		}
		callback.onScanFile(path, packageName, digest);
		int verdict = AvlEngine.getInstance(ctx).judge(packageName, digest);
		if (verdict != 0) {
			AppInfo info = AppInfoProvider.getAppInfo(ctx, packageName);
			if (info != null) {
				(verdict == 2 ? virus : risk).add(info);
			}
		}
		callback.onProgress(100);
		callback.onResult(virus, risk);
	}

	static String signatureDigest(Signature[] signatures) {
		if (signatures == null || signatures.length == 0) {
			return "";
		}
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
