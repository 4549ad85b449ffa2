/*
 * A click handler shared by two parts of the payment dialog, split by kind. The list part only
 * stores the tapped index on the activity. The Continue part reads that index, builds the purchase
 * page address and opens it for a result. A choice therefore applies only if the list was tapped
 * before Continue; otherwise the activity's current selectedIndex is used.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import mm.technomation.aikeyboard.MainActivity;

/**
 * The home screen's "Select payment method" dialog. Kind 0 is the method list ("Default" or
 * "Bank Transfer"), 1 the "Continue" button, which opens the purchase page for the chosen method.
 * The page answers request 201; MainActivity.onActivityResult then asks for the purchase status.
 */
public final class DialogClick implements DialogInterface.OnClickListener {

    /** Request code of the purchase page, checked in MainActivity.onActivityResult. */
    public static final int PURCHASE_REQUEST = 201;

    /** Which part of the dialog: 0 method list, 1 Continue. */
    public final int kind;

    /** The home screen. */
    public final MainActivity activity;

    /** Binds a part of the payment dialog. */
    public DialogClick(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    /** Remembers the picked method, or opens the purchase page for it. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.selectedIndex = which;
            return;
        }
        // Index 1 means bank transfer, and any other index, including an untouched one, means
        // default. The session id falls back to an empty string when none is stored.
        Uri page = Uri.parse("https://accounts.example/purchase").buildUpon()
                .appendQueryParameter("sid", activity.prefs.getString("session", ""))
                .appendQueryParameter("product", "1")
                .appendQueryParameter("method", activity.selectedIndex == 1 ? "bank" : "default")
                .build();
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), PURCHASE_REQUEST);
        } catch (ActivityNotFoundException e) {
            activity.ui.toast("No browser to open the payment page");
        }
    }
}
