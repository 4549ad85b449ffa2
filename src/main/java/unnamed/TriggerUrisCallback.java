package unnamed;

import java.util.List;

/** Receives the trigger URIs that the measurement service sends back. */
public interface TriggerUrisCallback {

    /** Called with the list of TriggerUri. */
    void onTriggerUrisReceived(List uris);
}
