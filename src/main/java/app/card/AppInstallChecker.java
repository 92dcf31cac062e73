/*
 * Synchronous single-package scan behind a lazily created singleton. checkPackage gets the APK
 * path and signature digest from the package manager, hands them to the callback, asks AvlEngine
 * for a verdict and files a hit in the virus or the risk list. The callback always hears onStart,
 * onScanFile, onProgress and onResult in that order.
 */
package app.card;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import an.sc.clean.mgr.ScanManager;

import com.dr.avl.AvlEngine;
import com.dr.avl.entity.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the scan engine about one installed package (its name and its signing certificate's SHA-256
 * digest, as ScanManager gives them) and reports it as a virus, a risk or clean.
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
        String digest = null;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A package that is not installed leaves path and digest null; the scan still goes on
            // with those nulls.
            path = pi.applicationInfo == null ? null : pi.applicationInfo.sourceDir;
            digest = ScanManager.signatureDigest(pi);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("AppInstallChecker", "not installed: " + packageName);
        }
        callback.onScanFile(path, packageName, digest);
        int verdict = AvlEngine.getInstance(ctx).judge(packageName, digest);
        // Verdict 0 leaves both lists empty; 2 files the app as a virus, and any other non-zero
        // value files it as a risk.
        if (verdict != 0) {
            AppInfo info = AppInfoProvider.getAppInfo(ctx, packageName);
            if (info != null) {
                (verdict == 2 ? virus : risk).add(info);
            }
        }
        // There is only one package, so progress jumps straight to 100.
        callback.onProgress(100);
        callback.onResult(virus, risk);
    }
}
