/*
 * Keeps only the content URI and makes boolean flags by name, of two types: FlagValue from addFlag
 * and MeasurementFlag from booleanFlag.
 */
package unnamed;

import android.net.Uri;

/** Makes measurement flags read under one content URI (the shape of Phenotype's flag factory). */
public final class PhenotypeFlagFactory {

    /** Where the flags are read from. */
    public final Uri uri;

    public PhenotypeFlagFactory(Uri uri, String gservicesPrefix, String phenotypePrefix, boolean skipGservices, boolean directBootAware) {
        // The prefixes and the two booleans are not stored.
        this.uri = uri;
    }

    /** A boolean flag named name. */
    public FlagValue addFlag(String name, boolean defaultValue) {
        // A fresh flag is made on every call, so asking twice for the same name gives two objects.
        return new FlagValue(name, defaultValue);
    }

    /** A boolean flag named name, as a MeasurementFlag. */
    public MeasurementFlag booleanFlag(String name, boolean defaultValue) {
        return new MeasurementFlag(name, defaultValue);
    }
}
