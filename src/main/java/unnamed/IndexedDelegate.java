/*
 * Keeps a kind and an owner on top of the base accessibility delegate. No method is overridden, so
 * every callback behaves as in AccessibilityDelegateCompat.
 */
package unnamed;

import androidx.core.view.AccessibilityDelegateCompat;

/** Stands for R8's merged AccessibilityDelegateCompat subclasses; kind 6 is the preference list's item delegate, which keeps its owner. */
public final class IndexedDelegate extends AccessibilityDelegateCompat {
    public final int kind;
    public final Object owner;

    public IndexedDelegate(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
