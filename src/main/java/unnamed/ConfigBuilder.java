/*
 * register returns the builder so calls chain. A class has one encoder at most: registering the
 * same class again replaces the first encoder in the HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Collects the encoder of each class that a JSON data encoder writes. */
public final class ConfigBuilder {
    public final Map<Class, EncoderConfig> encoders = new HashMap<>();

    /** Encodes objects of type with encoder. */
    public ConfigBuilder register(Class type, EncoderConfig encoder) {
        encoders.put(type, encoder);
        return this;
    }
}
