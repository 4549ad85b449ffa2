/*
 * Reads the running API level once, when the class is first loaded, and keeps it as a boxed
 * Integer.
 */
package unnamed;

import android.os.Build;

/**
 * Stands for Kotlin's ReflectSdkVersion: the Android API level the app runs on.
 */
public final class BuildInfo {
    /** Build.VERSION.SDK_INT. */
    public static final Integer apiLevel = Build.VERSION.SDK_INT;

    /**
     * No instances; only the static field is used.
     */
    private BuildInfo() {
    }
}
