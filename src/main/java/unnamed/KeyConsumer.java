/*
 * A window-layout callback whose only effect depends on kind. For kind 2 it treats the owner as
 * the keyboard service and sets that service's consumerActive flag on every delivery. Every other
 * kind ignores the layout.
 */
package unnamed;

import androidx.core.util.Consumer;

import mm.technomation.aikeyboard.NinjaKeyboard;

/**
 * Listeners for the window's layout (androidx.window's Consumer&lt;WindowLayoutInfo&gt;), by kind;
 * kind 2 is the keyboard's, registered on start of its input view and removed on finish.
 */
public final class KeyConsumer implements Consumer<Object> {

    /** Which listener: 2 the keyboard's. */
    public final int kind;

    /** The object the listener reports to (the keyboard for kind 2). */
    public final Object owner;

    /** Keeps the kind and the owner. */
    public KeyConsumer(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The window's layout arrived. Kind 2 marks the keyboard's layout listener as live
     * (consumerActive); the keys are laid out the same whatever the layout, so nothing else
     * changes.
     */
    @Override
    public void accept(Object layoutInfo) {
        // Other kinds fall through and do nothing, and the layout info passed in is never read.
        if (kind == 2) {
            ((NinjaKeyboard) owner).consumerActive = true;
        }
    }
}
