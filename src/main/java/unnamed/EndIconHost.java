/*
 * A plain LinearLayout subclass that carries two public, mutable accessibility fields for other
 * code to set and read.
 */
package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/** Stands for Material's package-private EndCompoundLayout (a text field's end icons): its accessibility manager and touch-exploration listener. */
public class EndIconHost extends LinearLayout {
    /**
     * Both fields start null. Nothing in this class assigns them or registers the listener.
     */
    public AccessibilityManager accessibilityManager;
    public AccessibilityManagerCompat.TouchExplorationStateChangeListener touchExplorationCallback;

    public EndIconHost(Context context) {
        super(context);
    }
}
