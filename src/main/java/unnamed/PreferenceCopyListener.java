/*
 * Lets a preference copy its summary through a context menu. When the menu is built, it may add a
 * single Copy item titled with the summary. Choosing that item puts the summary on the clipboard
 * as plain text labelled "Preference" and shows a short toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;

public final class PreferenceCopyListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
  public final Preference preference;

  public PreferenceCopyListener(Preference p) {
    preference = p;
  }

  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
    Preference p = preference;
    CharSequence summary = p.getSummary();
    // No menu header or copy item is added unless copying is enabled and the summary is non-empty.
    if (p.isCopyingEnabled() && !TextUtils.isEmpty(summary)) {
      menu.setHeaderTitle(summary);
      // Group, id and order are all 0, and onMenuItemClick never checks which item was clicked.
      menu.add(0, 0, 0, androidx.preference.R.string.copy).setOnMenuItemClickListener(this);
    }
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    Preference p = preference;
    ClipboardManager clipboard = (ClipboardManager) p.getContext().getSystemService("clipboard");
    // The summary is read again on click, so a summary changed while the menu was open is what
    // gets copied.
    CharSequence summary = p.getSummary();
    clipboard.setPrimaryClip(ClipData.newPlainText("Preference", summary));
    Context context = p.getContext();
    Toast.makeText(context, context.getString(androidx.preference.R.string.preference_copied, summary), Toast.LENGTH_SHORT).show();
    return true;
  }
}
