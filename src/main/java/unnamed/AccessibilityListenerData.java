/*
 * Pairs a panel kind number with the panel view, so the adapters' click handlers can cast view by
 * kind; both fields are final and set once here.
 */
package unnamed;

import android.view.View;

/**
 * Links a grid adapter to the panel that owns it: kind 11 a GifKeyboardView, kind 16 a
 * StickerKeyboardView. The adapters' click handlers reach the keyboard through view.
 */
public final class AccessibilityListenerData {

    /** Which panel view holds: 11 GIF, 16 sticker. */
    public final int kind;

    /** The owning panel. */
    public final View view;

    /** Keeps the kind and the panel. */
    public AccessibilityListenerData(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }
}
