/*
 * Click handler for views in a keyboard's suggestion bar. The tapped TextView's text is committed
 * to the current input connection, any key preview popup is dismissed, and the bar is told which
 * suggestion was picked. Both branches of the switch on kind run these same steps.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import mm.technomation.aikeyboard.NinjaKeyboard;

public final class SuggestionClickListener implements View.OnClickListener {
    public final int kind;
    public final SuggestionBar owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                SuggestionBar suggestionBar = this.owner;
                NinjaKeyboard keyboard = suggestionBar.keyboard;
                // The clicked view must be a TextView; any other view fails this cast.
                TextView textView = (TextView) view;
                String string = textView.getText().toString();
                InputConnection inputConnection = keyboard.currentConnection2;
                // With no active connection nothing is committed, but the popup and the bar are
                // still updated.
                if (inputConnection != null) {
                    // A cursor position of 1 places the cursor just after the committed text.
                    inputConnection.commitText(string, 1);
                }
                if (keyboard.keyPreviewPopup.isShowing()) {
                    keyboard.keyPreviewPopup.dismiss();
                }
                suggestionBar.pickSuggestion(textView.getText().toString());
                break;
            }
            case 0: {
                SuggestionBar suggestionBar = this.owner;
                NinjaKeyboard keyboard = suggestionBar.keyboard;
                TextView textView = (TextView) view;
                String string = textView.getText().toString();
                InputConnection inputConnection = keyboard.currentConnection2;
                if (inputConnection != null) {
                    inputConnection.commitText(string, 1);
                }
                if (keyboard.keyPreviewPopup.isShowing()) {
                    keyboard.keyPreviewPopup.dismiss();
                }
                suggestionBar.pickSuggestion(textView.getText().toString());
            }
        }
    }

    public SuggestionClickListener(SuggestionBar suggestionBar, int n) {
        this.kind = n;
        this.owner = suggestionBar;
    }
}
