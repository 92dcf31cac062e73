/*
 * Reacts to package broadcasts. A removal is passed to smpumag unless the package is this app's
 * own. An install goes straight to PopViewManager when real-time protection is off; otherwise
 * AppInstallChecker scans it, and onResult picks one outcome: a virus notification, a risk
 * notification plus the popup manager, or the popup manager plus a toast tip naming the app. Both
 * notification helpers build the notification and show it through a push checker when
 * suspicious-app notifications are on. They then record its id against the package in smpumag and
 * may schedule a scan in ScanManager with the same id.
 */
package an.sc.clean.rev;

import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pref.SettingsPreferences;
import app.clean.popup.PopViewManager;
import an.sc.clean.pu.chk.InstallRiskPushChecker;
import an.sc.clean.pu.chk.InstallVirusPushChecker;
import an.sc.clean.pu.InstallRiskNotification;
import an.sc.clean.pu.InstallVirusNotification;
import an.se.lb.config.AppConfig;
import an.se.lb.pu.mgr.smpumag;
import an.se.lb.pu.PuConst;
import an.se.lb.pu.utl.ImageUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.anti.security.R;
import com.dr.avl.entity.info.AppInfo;

import java.util.List;

import app.card.AppInstallChecker;
import app.card.ConfigData;
import app.card.TipCallback;

/**
 * 新安装App的广播接收器
 */
public class NewInstallAppReceiver extends BroadcastReceiver {
    String tag = "NewInstallAppReceiver";

    /**
     * Handles package removal and install only; other actions and a null intent are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
            // Testing for a non-null action first means equals is never called on null.
            if (action != null && action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // The package name is the data URI's scheme-specific part, e.g.
                // "package:com.example.app" yields "com.example.app".
                String packageName = intent.getData().getSchemeSpecificPart();
                // Removal of this app's own package is not forwarded to the manager.
                if (!packageName.equalsIgnoreCase("com.antivirus.power.security")) {
                    smpumag.getInstance(context).onPackageRemoved(packageName);
                }
            } else  if (action != null && action.equals(Intent.ACTION_PACKAGE_ADDED)) {

                // Declared final so the anonymous check callback and the nested tip callback can
                // read it.
                final String packageName = intent.getData().getSchemeSpecificPart();
                // With real-time protection off, new apps are not checked.
                if (!SettingsPreferences.getInstance().isRealTimeProtection()) {
                    // The popup manager still hears of the install even though no scan runs.
                    PopViewManager.getInstance(context).onAppInstalled(packageName);
                    return;
                }

                // Only onResult acts; the progress, start and per-file hooks are left empty.
                AppInstallChecker.getInstance().checkPackage(packageName, new AppInstallChecker.CheckCallback() {

                    @Override
                    public void onProgress(int value) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onScanFile(String filePath, String packageName, String signMd5) {

                    }

                    // Runs when the install check finishes. Either list may be null or empty, and
                    // both cases fall through to the next branch.
                    @Override
                    public void onResult(List<AppInfo> virsusInfos, List<AppInfo> riskInfos) {
                        // Virus results take precedence over risk results, and only the first
                        // entry of the chosen list is reported.
                        if (virsusInfos != null && virsusInfos.size() > 0) {
                            AppInfo info = virsusInfos.get(0);
                            notifyVirusApp(context, info);
                        } else if (riskInfos != null && riskInfos.size() > 0) {
                            AppInfo info = riskInfos.get(0);
                            notifyRiskApp(context, info);
                            // Risky and clean installs are both passed to the popup manager, but a
                            // virus hit is not.
                            PopViewManager.getInstance(context).onAppInstalled(packageName);
                        }else {
                            // Clean install: record it with the popup manager, then queue a toast
                            // tip naming the app.
                            PopViewManager.getInstance(context).onAppInstalled(packageName);
                            // 安装的应用无风险时显示提示
                            smpumag.getInstance(context).showTip(PuConst.TipType.TOAST , new TipCallback() {
                                @Override
                                public int getPriority() {
                                    // A constant priority, the same for every clean-install tip
                                    // this receiver queues.
                                    return 999;
                                }

                                @Override
                                public int getDelay() {
                                    // Shown with no delay.
                                    return 0;
                                }

                                @Override
                                public String getText() {
                                    // The label is resolved when the tip asks for its text, not
                                    // when it is queued; if the package is gone by then, the text
                                    // is an empty string.
                                    PackageManager pm = context.getPackageManager();
                                    String name ="";
                                    PackageInfo packageInfo = null;
                                    try {
                                        // Flag 0 requests no extra package details; only
                                        // applicationInfo is needed to load the label.
                                        packageInfo = pm.getPackageInfo(packageName, 0);
                                        name = packageInfo.applicationInfo.loadLabel(pm).toString();
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    return name;
                                }

                                @Override
                                public boolean isEnabled() {
                                    // Always enabled, so this callback never filters the tip out.
                                    return true;
                                }

                                @Override
                                public void onShow() {

                                }
                            });
                        }

                    }
                });
            }
        }
    }



    /**
     * Shows the risk notification, but only when the icon converts to a bitmap; otherwise nothing
     * is shown, recorded or scheduled.
     */
    private void notifyRiskApp(Context context, AppInfo info) {
        // All three texts come from fixed resources; the app's own name travels separately in
        // appName.
        String btnText = context.getResources().getString(R.string.notification_check);
        String desc = context.getResources().getString(R.string.notification_app_desc);
        String title = context.getResources().getString(R.string.notification_risk_title);
        Bitmap bitmap = ImageUtil.toBitmap(info.getAppIcon(context));
        if (bitmap != null) {
            // Id is the current time in 10-second units, so notifications within the same 10
            // seconds share an id. For example, 1700000005000 ms gives 170000000, which fits in an
            // int.
            int id = (int) (System.currentTimeMillis() / 10000);
            // The key matches InstallRiskPushChecker.getType(), so the notification and its
            // checker read the same config entry.
            ConfigData.ConfigNode configNode = AppConfig.getConfig(context).getPushConfig().getNode("PUSH_RISK_FOND");
            InstallRiskNotification pushObj = new InstallRiskNotification(title, desc, btnText, bitmap, info.getPackageName(), id, configNode);
            // appName is set after construction, because the constructor takes only the package
            // name.
            pushObj.appName = info.getAppName();
            // This setting gates display only. When it is off, the id is still recorded and the
            // scan may still be scheduled.
            if (SettingsPreferences.getInstance().isNotificationSuspicious()) {
                // A new checker is created for each notification and shown through the inherited
                // show().
                new InstallRiskPushChecker(pushObj).show();
            }
            // The same id is recorded against the package and, when enabled, passed to the
            // scheduled scan.
            smpumag.getInstance(context).recordNotification(info.getPackageName(), id);
            // The scan is scheduled only when the risk-scan switch in the push config is on.
            if(AppConfig.getConfig(context).getPushConfig().switches.riskScanEnabled){
                // The scan gets the same AppInfo and id that were recorded just above.
                ScanManager.getInstance().scheduleScan(info, id);
            }
        }
    }

    /**
     * Same flow as notifyRiskApp, but with the danger strings, the dangerous-install config node
     * and the virus-scan switch.
     */
    private void notifyVirusApp(Context context, AppInfo info) {
        String btnText = context.getResources().getString(R.string.notification_fix);
        String desc = context.getResources().getString(R.string.notification_danger_desc);
        String title = context.getResources().getString(R.string.notification_danger_title);
        Bitmap bitmap = ImageUtil.toBitmap(info.getAppIcon(context));
        if (bitmap != null) {
            // Computed only after the icon check, so an install with a missing icon uses no id.
            int id = (int) (System.currentTimeMillis() / 10000);
            // The key matches InstallVirusPushChecker.getType(), so both read the same config
            // entry.
            ConfigData.ConfigNode configNode = AppConfig.getConfig(context).getPushConfig().getNode("PUSH_NEW_INSTALL_DANGEROUS");
            InstallVirusNotification pushObj = new InstallVirusNotification(title, desc, btnText, bitmap, info.getPackageName(), id, configNode);
            pushObj.appName = info.getAppName();
            if (SettingsPreferences.getInstance().isNotificationSuspicious()) {
                new InstallVirusPushChecker(pushObj).show();
            }
            // Recorded whether or not the notification was shown.
            smpumag.getInstance(context).recordNotification(info.getPackageName(), id);
            if(AppConfig.getConfig(context).getPushConfig().switches.virusScanEnabled){
                ScanManager.getInstance().scheduleScan(info,id);
            }
        }
    }
}
