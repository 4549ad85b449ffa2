/*
 * A popup that can be shown, dismissed, queried and asked for its ListView.
 */
package unnamed;

import android.widget.ListView;

public interface Popup {
    boolean isShowing();
    void show();
    void dismiss();

    ListView getListView();
}
