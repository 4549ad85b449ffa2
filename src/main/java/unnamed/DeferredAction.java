/*
 * A Runnable that carries one int and an owner object and, when run, hands the int to the owner in
 * a way chosen by kind. The owner is cast to the type that kind expects, so kind and owner must be
 * paired at construction. A mismatch fails with ClassCastException only when run executes, not
 * when the action is created.
 */
package unnamed;

import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.aikeyboard.PersonalDictionaryActivity;
import mm.technomation.view.VoiceKeyboardView;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final int value;

    /**
     * Arguments come in the order value, kind, owner, which differs from the field order, so the
     * int payload is passed first.
     */
    public DeferredAction(int value, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ((ValueTarget) owner).onValue(value);
                return;
            case 1:
                ((GifSearchContext) owner).onValue(value);
                return;
            case 2:
                PersonalDictionaryActivity activity = (PersonalDictionaryActivity) owner;
                int i = PersonalDictionaryActivity.DEFAULT_SORT;
                activity.getClass();
                // value is the number of contact words imported; zero or less shows the
                // no-new-words message and leaves the list untouched.
                if (value > 0) {
                    Toast.makeText(activity, "Imported " + value + " words from contacts", Toast.LENGTH_SHORT).show();
                    activity.refreshList();
                } else {
                    Toast.makeText(activity, "No new words found in contacts", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                ((ResourcesCompat.FontCallback) owner).onFontRetrievalFailed(value);
                return;
            case 4:
                // Material's deferred settle of a side sheet to a state; setState is its public form.
                ((SideSheetBehavior) owner).setState(value);
                return;
            case 5:
                ((ThemeListener) owner).onSyncComplete(value);
                return;
            case 6:
                VoiceKeyboardView voiceKeyboardView = (VoiceKeyboardView) ((CallbackDispatcher) owner).target;
                // Progress is always stored, but the waveform and status text are updated only
                // while the view's state is 6; value/100f maps 45 to 0.45.
                voiceKeyboardView.downloadProgress = value;
                if (voiceKeyboardView.state == 6) {
                    voiceKeyboardView.waveform.setProgress(value / 100.0f);
                    voiceKeyboardView.updateStatusText();
                    return;
                }
                return;
            default:
                CallbackHolder2 callbackHolder2 = (CallbackHolder2) owner;
                // Kind 7 and any other unlisted kind land here. The count is shown whenever flag
                // is set, even if it is zero, and otherwise only when it is positive.
                if (callbackHolder2.flag || value > 0) {
                    Toast.makeText((NinjaKeyboard) callbackHolder2.owner, value + " recordings uploaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
