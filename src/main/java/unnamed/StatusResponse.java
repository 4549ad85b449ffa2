/*
 * Parses the reply of a purchase-status check and updates the home screen. onSuccess reads the
 * paid flag; only a true flag stores canUseKeyboard and hides the purchase button. onFailure shows
 * the exception's message, and kind only changes the wording of the not-paid toast.
 */
package unnamed;

import com.lorvovan.listener.QueryNetworkListener;

import java.io.IOException;

import mm.technomation.aikeyboard.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the purchase-status checks on accounts.example ({"paid": bool, "status": ...}). Kind
 * 0 is the "check purchase" button (check-pre-status), 1 the check after the purchase page
 * returned (check-purchase-status). A paid account gets keyboard access and loses the purchase
 * button; an unpaid one keeps both as they are.
 */
public final class StatusResponse implements QueryNetworkListener {

    /** The home screen. */
    public final MainActivity activity;

    /** Which check: 0 the button, 1 after the purchase page. */
    public final int kind;

    /** Handles the answer of one check. */
    public StatusResponse(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Reads "paid" from the answer and tells the user. */
    @Override
    public void onSuccess(String response) {
        boolean paid;
        try {
            // A reply with no "paid" field counts as unpaid. Only a reply that is not a JSON
            // object reaches the catch, which shows a toast and changes nothing.
            paid = new JSONObject(response).optBoolean("paid", false);
        } catch (JSONException e) {
            activity.ui.toast("Could not read the purchase status");
            return;
        }
        if (paid) {
            // The flag is stored before the UI changes, and an unpaid reply never clears a flag
            // that is already true.
            activity.prefs.put("canUseKeyboard", true);
            activity.ui.id(ViewIds2.purchase_button).hide();
            activity.ui.toast("Purchase confirmed. Thank you!");
        } else {
            // Kind 0 gets the wording for the button check, and every other kind gets the
            // post-purchase wording.
            activity.ui.toast(kind == 0 ? "No purchase found for this account" : "Payment not completed");
        }
    }

    /** The check could not be made; the server's message says why. */
    @Override
    public void onFailure(IOException e) {
        // The toast text is the exception's message, with nothing added.
        activity.ui.toast(e.getMessage());
    }
}
