/*
 * At class load, builds a flag factory over a content URI, registers two boolean flags with
 * defaults, and keeps only the second flag's handle in flags.
 */
package unnamed;

import android.net.Uri;

public final class FlagsSource implements FlagsSourceBase {
    public static final FlagValue flags;

    static {
        Uri uri = UriFactory.contentUri("com.google.android.gms.measurement");
        PhenotypeFlagFactory settings = new PhenotypeFlagFactory(uri, "", "", true, true);
        settings.addFlag("measurement.gmscore_feature_tracking", true);
        flags = settings.addFlag("measurement.gmscore_client_telemetry", false);
    }

}
