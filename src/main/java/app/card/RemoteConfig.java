/*
 * Loads a typed config object from a bundled JSON asset with gson and keeps the latest copy for
 * readers. start and the lazy getConfig both call load while holding the object's lock, so only
 * one load runs at a time. config is volatile, so the unlocked null check in getConfig sees a
 * fully loaded value. The Builder fixes the context, type, asset key and event params. The
 * UpdateListener is told only on repeated starts, and only after the lock is released.
 */
package app.card;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * A config bean read with gson from the app's JSON asset "<key>.json". start() loads it; each
 * later start() loads it again and then tells the UpdateListener. Each load is reported to the
 * EventListener. A missing or broken asset gives the bean's defaults.
 */
public class RemoteConfig<T> {
    public interface EventListener {
        void onEvent(String jsonString, Map<String, Object> params);
    }

    public interface UpdateListener {
        void onUpdated();
    }

    public static class Builder<T> {
        private final Context context;
        private final Class<T> type;
        private final String key;
        private final Map<String, Object> params;
        private EventListener eventListener;

        public Builder(Context context, Class<T> type, String key, Map<String, Object> params) {
            // The application context is kept when there is one, so the config never holds on to
            // an Activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.type = type;
            this.key = key;
            this.params = params;
        }

        public Builder<T> setEventListener(EventListener listener) {
            this.eventListener = listener;
            return this;
        }

        public RemoteConfig<T> build() {
            return new RemoteConfig<>(this);
        }
    }

    private final Builder<T> b;
    private UpdateListener updateListener;
    private volatile T config;
    private boolean started;

    private RemoteConfig(Builder<T> builder) {
        this.b = builder;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    public void start() {
        boolean again;
        synchronized (this) {
            // again becomes true from the second start on, and that alone decides whether the
            // update listener is called.
            again = started;
            started = true;
            config = load();
        }
        // The listener runs outside the lock, so a slow listener does not hold up getConfig
        // callers or other loads.
        if (again && updateListener != null) {
            updateListener.onUpdated();
        }
    }

    public T getConfig() {
        // Before the first start the config is loaded on demand. The second null check inside the
        // lock stops two threads from both loading.
        if (config == null) {
            synchronized (this) {
                if (config == null) {
                    config = load();
                }
            }
        }
        return config;
    }

    private T load() {
        T value = null;
        String result = "loaded";
        try {
            Reader reader = new InputStreamReader(b.context.getAssets().open(b.key + ".json"), "UTF-8");
            // The inner finally closes the reader even when gson throws. The outer catch then
            // treats any open, parse or close error as a default load.
            try {
                value = new Gson().fromJson(reader, b.type);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            Log.w("RemoteConfig", "cannot read " + b.key, e);
            result = "default";
        }
        // gson returns null for an empty asset, so an empty file also falls back to a new
        // instance. That requires T to have an accessible no-argument constructor.
        if (value == null) {
            try {
                value = b.type.newInstance();
            } catch (Exception e) {
                // A type that cannot be instantiated ends the load with an IllegalStateException,
                // so load never returns null.
                throw new IllegalStateException("no default for " + b.type, e);
            }
        }
        if (b.eventListener != null) {
            // For key "ads" with a failed read, the event string is
            // {"config":"ads","result":"default"}; the key is inserted as it is, without escaping.
            b.eventListener.onEvent("{\"config\":\"" + b.key + "\",\"result\":\"" + result + "\"}", b.params);
        }
        return value;
    }
}
