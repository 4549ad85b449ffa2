/*
 * Concrete holder that only passes its view on to the base constructor.
 */
package unnamed;

import android.view.View;

public final class ViewHolderWrapper extends ViewHolderBase {
    public ViewHolderWrapper(View view) {
        super(view);
    }
}
