/*
 * Handles a dialog click, with kind choosing one of five actions and target and payload cast to
 * the types that action needs. A kind paired with other object types throws ClassCastException.
 * Kinds 2 and above use which as an index.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.util.ArrayList;

import mm.technomation.aikeyboard.PersonalDictionaryActivity;
import mm.technomation.aikeyboard.ThemeBuilderActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener
{
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogClickHandler(int k, Object t, Object p)
    {
        this.kind = k;
        this.target = t;
        this.payload = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            // Passes target's item to the payload listener and ignores which.
            case 0:
                ((ItemListener) payload).onItem(((ItemModel) target).getItem());
                break;
            // Deletes the payload's row from personal_dictionary, passing the id as a bound
            // argument, then reloads the list.
            case 1:
                ((SQLiteDatabase) ((PersonalDictionaryActivity) target).wordStore.database)
                        .delete("personal_dictionary", "_id = ?", new String[]{String.valueOf(((WordEntry) payload).id)});
                ((PersonalDictionaryActivity) target).refreshList();
                break;
            // which selects the entry in the payload list, so it has to be below the list's size.
            case 2:
                ThemeBuilderActivity themeBuilderActivity = (ThemeBuilderActivity) target;
                String[] labels = ThemeBuilderActivity.DIRECTION_LABELS;
                ThemeEntry selectedEntry = (ThemeEntry) ((ArrayList) payload).get(which);
                themeBuilderActivity.applyTheme(selectedEntry.key, selectedEntry.theme);
                break;
            // Only which equal to 1 stores true in gradientCache. Any other choice copies
            // startColor into endColor and drops the center color before the preview is redrawn.
            case 3:
                ThemeBuilderActivity builderActivity = (ThemeBuilderActivity) target;
                BackgroundStyle style = (BackgroundStyle) payload;
                String[] items = ThemeBuilderActivity.DIRECTION_LABELS;
                builderActivity.gradientCache.put(style,Boolean.valueOf(which == 1));
                if (which != 1)
                {
                    style.endColor = style.startColor;
                    style.hasCenterColor = false;
                }

                builderActivity.previewView.setTheme(builderActivity.theme);
                builderActivity.rebuildSections();
                dialog.dismiss();
                break;
            // Every kind above 3, and any negative kind, lands here. which indexes both FIT_VALUES
            // and FIT_LABELS, so it must be in range for both.
            default:
                ThemeBuilderActivity outerActivity = (ThemeBuilderActivity) target;
                TextView targetView = (TextView) payload;
                outerActivity.theme.background.imageScale = ThemeBuilderActivity.FIT_VALUES[which];
                targetView.setText(ThemeBuilderActivity.FIT_LABELS[which]);
                outerActivity.previewView.setTheme(outerActivity.theme);
                dialog.dismiss();
                break;
        }
    }
}
