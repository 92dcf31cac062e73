/*
 * Decides whether to show an app-install popup for one package and builds that popup from the
 * package's details. check only tests the package name, failing for null or empty and succeeding
 * otherwise. createPopup looks up the AppInfo through AppInfoProvider when the popup is built, not
 * during the check.
 */
package an.sc.clean.popup.checker;

import app.clean.popup.AppInfoPopup;

import android.text.TextUtils;

import com.anti.security.MyApp;
import com.anti.security.pop.checker.BasePopChecker;
import com.dr.avl.entity.info.AppInfo;

import app.card.AppInfoProvider;
import app.card.PopupPage;

public class AppInfoPopChecker  extends BasePopChecker{
    String packageName;
    public AppInfoPopChecker(IPopChecker callback, String packageName) {
        super(callback);
        this.packageName=packageName;
    }

    @Override
    public String getType() {
        return PopType.APP_INSTALL;
    }

    @Override
    protected CheckerState check() {
        if(TextUtils.isEmpty(packageName)){
            return CheckerState.FAILED;
        }else{
            return CheckerState.SUCESS;
        }
    }

    @Override
    public PopupPage createPopup() {
        // The lookup runs at popup time, so the details reflect the package as it is then.
        AppInfo appInfo= AppInfoProvider.getAppInfo(MyApp.getContext(),packageName);
        return new AppInfoPopup(MyApp.getContext(),appInfo);
    }
}
