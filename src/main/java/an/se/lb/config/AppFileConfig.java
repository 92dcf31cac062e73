/*
 * Holds one loader for the file-backed config app_conf_file_config.json, created with the
 * application context on first init. Each time the loader reports a result, a local in-process
 * broadcast FILE_CONFIG_LOADED goes out. load reuses the loader and calls reload.
 */
package an.se.lb.config;

import an.se.lb.config.loader.ConfigLoader;
import an.se.lb.libconst;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.card.FileConfigBean;
import app.card.Payload;

public class AppFileConfig {
  private static ConfigLoader<FileConfigBean> fileConfig;
  
  public static void init(Context context) {
    if (fileConfig == null) {
      final Context appContext = context.getApplicationContext();
      // The ConfigLoader constructor loads right away, so onLoaded, and with it the broadcast,
      // runs during this assignment.
      fileConfig = new ConfigLoader<FileConfigBean>(appContext, new FileConfigBean(),
          "app_conf_file_config.json") {
        @Override
        public void onError(Payload<String> error) {
        }

        @Override
        public void onLoaded(FileConfigBean config) {
          LocalBroadcastManager.getInstance(appContext).sendBroadcast(
              new Intent(libconst.Actions.FILE_CONFIG_LOADED));
        }
      };
    }
  }

  public static void load(Context context) {
    init(context);
    // reload only hands an empty payload to onError, which here does nothing.
    fileConfig.reload();
  }
}
