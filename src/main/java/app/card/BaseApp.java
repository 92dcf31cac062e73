/*
 * Keeps the application context and package name in static fields from attachBaseContext on, and
 * in onCreate builds the remote config parameter map from package name, version, channel, language
 * and region. configParam stays null until onCreate has run.
 */
package app.card;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Application base: holds the app context, the package name (read by PuConst's static actions)
 * and the parameters sent with remote config requests.
 */
public class BaseApp extends Application {
    private static Context sContext;
    public static String packageName;
    public static Map<String, Object> configParam;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before onCreate, so static helpers that call getContext during startup already see a
        // context.
        sContext = this;
        packageName = base.getPackageName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        packageName = getPackageName();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pkname", packageName);
        params.put("version", AppInfo.getInstance(this).getVersion());
        params.put("channel", AppInfo.getInstance(this).getChannel());
        params.put("lang", DeviceInfo.getLanguage());
        params.put("geo", DeviceInfo.getGeo(this));
        // Published only after all five entries are in.
        configParam = params;
    }
}
