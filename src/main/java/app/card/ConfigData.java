/*
 * Holds per-type ConfigNode settings in a map filled from JSON; getNode gives null for a null map
 * or type instead of failing.
 */
package app.card;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-type switches of a config section, keyed by type (e.g. "PUSH_LOW_POWER").
 */
public class ConfigData {
    public Map<String, ConfigNode> nodes = new HashMap<>();

    /** The node of a type, or null when the config does not name it. */
    public ConfigNode getNode(String type) {
        return nodes == null || type == null ? null : nodes.get(type);
    }

    /**
     * A node is on unless the config turns it off; its interval defaults to 86400 seconds, one
     * day, and its priority to 0.
     */
    public static class ConfigNode {
        public boolean enabled = true;
        /** Least seconds between two shows of this type. */
        public long interval = 24 * 3600;
        /** Notification priority, -2..2. */
        public int priority;
    }
}
