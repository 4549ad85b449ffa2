/*
 * Forwards one kind of host event, chosen by mode, to a FragmentManager: configuration changes
 * (0), trim-memory levels (1), multi-window mode changes (2) and, for any other mode,
 * picture-in-picture changes. Each branch casts the incoming object to that event's type. It
 * dispatches only when the manager reports its parent as added, passing false as the extra flag.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;

public final class FragmentEventConsumer implements ValueConsumer {
    public final int mode;
    public final FragmentManager host;

    public FragmentEventConsumer(FragmentManager host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void accept(Object obj) {
        // The mode is fixed at construction, so a consumer must be built with the mode matching
        // the objects it will receive, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                Configuration configuration = (Configuration)obj;
                FragmentManager host = this.host;
                if (host.isParentAdded()) {
                    host.dispatchConfigurationChanged(false, configuration);
                }
                break;
            case 1:
                Integer integer = (Integer)obj;
                FragmentManager host2 = this.host;
                if (host2.isParentAdded()) {
                    // Any other trim level, for example 20, is ignored, so only level 80 reaches
                    // dispatchLowMemory.
                    int intValue = integer.intValue();
                    // 80 is ComponentCallbacks2.TRIM_MEMORY_COMPLETE
                    if (intValue == 80) {
                        host2.dispatchLowMemory(false);
                    }
                }
                break;
            case 2:
                MultiWindowModeChange event = (MultiWindowModeChange)obj;
                FragmentManager host3 = this.host;
                if (host3.isParentAdded()) {
                    host3.dispatchMultiWindowModeChanged(event.inMultiWindowMode, false);
                }
                break;
            // Every mode above 2 lands here, so modes 3, 4 and beyond all treat the object as a
            // picture-in-picture change.
            default:
                PictureInPictureModeChange flag = (PictureInPictureModeChange)obj;
                FragmentManager host4 = this.host;
                if (host4.isParentAdded()) {
                    host4.dispatchPictureInPictureModeChanged(flag.enabled, false);
                }
                break;
        }
    }
}
