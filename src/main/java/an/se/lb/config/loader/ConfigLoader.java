/*
 * Loads a JSON config of a caller-chosen bean type during construction. It tries a private app
 * file first, then an asset of the same name, then the supplied default, and hands the result to
 * onLoaded. Gson parses into the runtime class of the default instance, so the default also fixes
 * the target type. A private file that parses is deleted after it is read, so a later loader falls
 * back to the asset.
 */
package an.se.lb.config.loader;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.atomic.AtomicBoolean;

import app.card.ApkUtil;
import app.card.ConfigBean;
import app.card.Payload;

public abstract class ConfigLoader<T extends ConfigBean> {
  private final Context context;
  private final String fileName;
  private final T defaultConfig;
  private final AtomicBoolean loaded = new AtomicBoolean(false);
  /**
   * Volatile, so a config set on one thread is visible to others.
   */
  private volatile T config;
  /**
   * Guards the read-then-delete of the private file.
   */
  private Object lock = new Object();
  
  public ConfigLoader(Context context, T defaultConfig, String fileName) {
    this.context = context.getApplicationContext();
    this.defaultConfig = defaultConfig;
    this.fileName = fileName;
    // load runs inside the constructor, so subclass callbacks fire before the constructor returns.
    load();
  }

  private void load() {
    Context context = this.context;
    String fileName = this.fileName;
    if (!loaded.get()) {
      // Both sources are read even when the private file succeeds.
      T config = readPrivateFile(context, fileName);
      T assetConfig = readAsset(context, fileName);
      // The private file wins. For example, if it parses, it is used and deleted; if it is missing
      // and the asset fails to parse, the default is used.
      if (config != null || assetConfig != null) {
    	  if(config != null){
    		  this.config = config;
    	  }else{
    		  this.config = assetConfig;
    	  }
      } else {
        this.config = defaultConfig;
      }
    } else {
      if(readExternalFile(context, fileName) == null
          && readAsset(context, fileName) == null){
        this.config = defaultConfig;
      }
    }

    // Makes sure onLoaded gets the default rather than null whenever a default was given.
    if (null == this.config) {
        this.config = defaultConfig;
    }

    onLoaded(this.config);
  }

  /**
   * 配置加载完成
   */
  abstract public void onLoaded(T config);
  /**
   * Invoked by reload().
   */
  abstract public void onError(Payload<String> error);
  
  /**
   * Rereads nothing; it passes an anonymous empty Payload subclass to onError.
   */
  public void reload() {
    onError(new Payload<String>(){});
  }

  /**
   * Returns null when the asset is missing or fails to parse, after printing the stack trace. The
   * reader is closed in every case.
   */
  private T readAsset(Context context, String configFileName) {
    T config = null;
    InputStreamReader reader = null;
    try {
      reader = new InputStreamReader(context.getAssets().open(configFileName), "UTF-8");
      config = parse(reader, defaultConfig);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != reader) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return config;
  }


  private T readPrivateFile(Context context, String configFileName) {
    T config = null;
    synchronized (lock) {
      InputStreamReader reader = null;
      try {
        // A missing file throws and is swallowed silently, so the reader stays null; this is the
        // usual case once the file has been deleted.
        reader = new InputStreamReader(context.openFileInput(configFileName), "UTF-8");
      } catch (Exception e) {
      }

      if(null != reader) {
          config = parse(reader, defaultConfig);
          try {
            reader.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          // The file is deleted only after a successful parse, so a file that fails to parse stays
          // in place.
          if(null != config) {
              File f = new File(context.getFilesDir(), configFileName);
              f.delete();
          }
      }
    }

    return config;
  }
  
  /**
   * Reads from ApkUtil's storage directory and returns null when the file cannot be opened or
   * parsed.
   */
  private T readExternalFile(Context context, String configFileName) {
    T config = null;
    InputStreamReader reader = null;
    try {
      File externalfile = new File(ApkUtil.getStorageDir(), configFileName);
      reader = new InputStreamReader(new FileInputStream(externalfile), "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    if(null != reader) {
      config = parse(reader, defaultConfig);
      try {
        reader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
    return config;
  }

  /**
   * Gson returns null for empty input and throws on malformed JSON; both cases yield null here.
   */
  private T parse(Reader reader, T defaultConfig) {
    T config = null;
    try {
      Gson gson = new Gson();
      config = (T) gson.fromJson(reader, defaultConfig.getClass());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return config;
  }

}
