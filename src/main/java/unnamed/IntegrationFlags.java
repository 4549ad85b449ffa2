/*
 * Declares one measurement boolean flag with default false. A static initializer builds it once
 * from a content URI for the measurement package.
 */
package unnamed;

import android.net.Uri;

public final class IntegrationFlags implements FlagGroup {
    public static final MeasurementFlag disableInstanceIdFlag;

    static {
        Uri uri = FlagUris.contentUri("com.google.android.gms.measurement");
        disableInstanceIdFlag = new PhenotypeFlagFactory(uri, "", "", true, true).booleanFlag("measurement.integration.disable_firebase_instance_id", false);
    }
}
