/*
 * An abstract base that keeps the view passed to its constructor in a final itemView field for
 * subclasses.
 */
package unnamed;

import android.view.View;

/**
 * Stands for a view holder base class (library not identified): keeps the view it shows.
 */
public abstract class ViewHolderBase {
    public final View itemView;

    public ViewHolderBase(View itemView) {
        this.itemView = itemView;
    }
}
