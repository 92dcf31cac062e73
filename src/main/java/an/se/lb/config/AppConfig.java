/*
 * Lazily builds one remote config for AppConfigBean. It forwards the config's events to
 * EventReporter and sends an app-wide broadcast each time the config updates. getConfig and load
 * both call init first, so callers need no separate setup step.
 */
package an.se.lb.config;

import an.se.lb.libconst;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import app.card.AppConfigBean;
import app.card.BaseApp;
import app.card.EventReporter;
import app.card.RemoteConfig;

public class AppConfig {
  static RemoteConfig<AppConfigBean> appConfig = null;

  public static void init(final Context context) {
    // Only the first call builds and starts the config; later calls, even with another context,
    // reuse it.
    if (appConfig == null) {
      appConfig = new RemoteConfig.Builder<>(context, AppConfigBean.class,
          libconst.ConfigKeys.APP_CONFIG, BaseApp.configParam)
          .setEventListener(new RemoteConfig.EventListener() {
            @Override
            public void onEvent(String jsonString, Map<String, Object> params) {
              EventReporter.report(jsonString, null, null, params);
            }
          })
          .build();
      appConfig.setUpdateListener(new RemoteConfig.UpdateListener() {
        @Override
        public void onUpdated() {
          // The update listener keeps the context from the first init call and broadcasts
          // APP_CONFIG_UPDATED through it.
          Intent intent = new Intent();
          intent.setAction(libconst.Actions.APP_CONFIG_UPDATED);
          context.sendBroadcast(intent);
        };
      });
      appConfig.start();
    }
  }

  /**
   * Returns whatever the remote config currently holds, creating and starting it on first use.
   */
  public static AppConfigBean getConfig(Context context) {
    init(context);
    return appConfig.getConfig();
  }

  public static void load(Context context) {
    init(context);
  }
}
