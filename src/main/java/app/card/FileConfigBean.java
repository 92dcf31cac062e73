/*
 * Holds the file config's string values by key; get returns null for an absent key and also when
 * the map itself is null.
 */
package app.card;

import java.util.HashMap;
import java.util.Map;

/**
 * The file config (app_conf_file_config.json): a version and string values by key.
 */
public class FileConfigBean extends ConfigBean {
    public Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values == null ? null : values.get(key);
    }
}
