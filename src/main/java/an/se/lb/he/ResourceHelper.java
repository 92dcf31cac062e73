/*
 * Resolves file paths under a per-type resource root that is stored in preferences.
 */
package an.se.lb.he;

import an.se.lb.libconst;

import android.content.Context;

import java.io.File;

import app.card.ApkUtil;
import app.card.PrefsHelper;

public class ResourceHelper {
  /**
   * The key is "RESOURCE_FILE_PATH_KEY" followed by the enum name, and "" is returned when nothing
   * is stored.
   */
  public static String getResourcePath(Context appContext, libconst.ResourceType fileType) {
    return PrefsHelper.getString(appContext, "RESOURCE_FILE_PATH_KEY"
        + fileType.name(), "");
  }

  /**
   * For example, a root of "/r" gives "/r/app"; an unset root gives "/app".
   */
  public static String getConfigDir(Context appContext) {
    return getResourcePath(appContext, libconst.ResourceType.APP_CONF_FILE)
        + File.separator + "app";
  }

  public static String getResourceFile(Context appContext, String fileName) {
      String path = getConfigDir(appContext) + File.separator + fileName;
      // Returns "" instead of the path when no file exists there, so callers can tell absence by
      // an empty string.
      if (!ApkUtil.exists(path)) {
          return "";
      }

      return path;
  }
}
