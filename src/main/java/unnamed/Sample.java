/*
 * Compares samples by value: equal when name, time and parameter map all match; hashCode hashes
 * the same three, so equal samples work as hash keys.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** An analytics event as the event editing rules see it: name, time and parameters. */
public final class Sample {
    public final String name;
    public final long timestamp;
    public final Map params;

    public Sample(String name, long timestamp, Map params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Sample)) return false;
        Sample sample = (Sample) other;
        // Objects.equals lets a null name or params match another null, where calling equals on a
        // null field would throw.
        return timestamp == sample.timestamp && Objects.equals(name, sample.name)
                && Objects.equals(params, sample.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, timestamp, params);
    }
}
