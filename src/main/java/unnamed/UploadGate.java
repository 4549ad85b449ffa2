/*
 * Two static conversions. bundleToMap copies a Bundle into a HashMap and recurses into nested
 * Bundles only when deep is true. toEvent builds an AnalyticsEvent from a Sample, turning each
 * parameter into its string form.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;

/** Converts between analytics events and what the event editing rules take (a measurement util). */
public final class UploadGate {

    /** The bundle's values by key; nested bundles become maps too when deep is set. */
    public static HashMap bundleToMap(Bundle bundle, boolean deep) {
        HashMap map = new HashMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // With deep false, a nested Bundle is stored as the same object, not copied into a
            // map.
            map.put(key, deep && value instanceof Bundle ? bundleToMap((Bundle) value, true) : value);
        }
        return map;
    }

    /** An event from an edited sample, its parameters as a bundle of their string values. */
    public static AnalyticsEvent toEvent(Sample sample) {
        Bundle bundle = new Bundle();
        if (sample.params != null) {
            for (Object key : sample.params.keySet()) {
                Object value = sample.params.get(key);
                // Keys and values go through String.valueOf, so 5 becomes "5". A null value stays
                // null rather than becoming the text "null".
                bundle.putString(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        return new AnalyticsEvent(sample.name, new MoneyBundle(bundle), "app", sample.timestamp);
    }
}
