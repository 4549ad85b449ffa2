/*
 * Keeps configs and loaded engines in separate per-app stores keyed by app id. EngineCache holds
 * its map privately and offers no way to add engines, so lookup returns null for every id.
 */
package unnamed;

import java.util.HashMap;

/**
 * The measurement library's per-app remote config (the shape of its config store): event editing
 * (EES) configs and the engines loaded from them, by app id. The app has none.
 */
public final class ConfigStore {
    /** EES configs by app id. */
    public final HashMap<String, EesConfig> eesConfigs = new HashMap<>();
    /** Loaded EES engines by app id. */
    public final EngineCache eesEngines = new EngineCache();

    /** The loaded EES engines. */
    public static final class EngineCache {
        private final HashMap<String, EesEngine> engines = new HashMap<>();

        /** The engine of appId, or null when none is loaded. */
        public Object lookup(String appId) {
            // A missing id gives null; the result is typed Object though the map holds EesEngine.
            return engines.get(appId);
        }
    }
}
