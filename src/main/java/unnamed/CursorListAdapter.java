/*
 * A plain holder of three public fields (the cursor, whether to requery on change, and whether the
 * data is valid) with no behaviour.
 */
package unnamed;

import android.database.Cursor;

/** Stands for androidx CursorAdapter's auto-requery state (protected there): the cursor, whether to requery on change, and whether the data is valid. */
public class CursorListAdapter {
    public boolean autoRequery;
    public Cursor cursor;
    public boolean dataValid;
}
