/*
 * Answers No to the overwrite question by dismissing the dialog and doing nothing else; kind
 * records which run the question was about.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The "No" button of the centipede screen's overwrite question: closes the dialog and leaves the
 * finished run (kind 0 English, 1 Myanmar, 2 Myanglish) and its data file as they are.
 */
public final class CancelListener2 implements DialogInterface.OnClickListener {
    /** The run the question was about. */
    public final int kind;

    public CancelListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button bound to this listener only closes the dialog.
        dialog.dismiss();
    }
}
