/*
 * A click casts target to the class its kind needs. A kind that does not fit its target therefore
 * fails with ClassCastException on the click, not when the listener is built. Kinds the switch
 * does not handle make clicks do nothing. extra is kept but none of the handled kinds read it.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import mm.technomation.aikeyboard.LoginActivity;
import mm.technomation.aikeyboard.NinjaKeyboard;
import mm.technomation.view.GifKeyboardView;
import mm.technomation.view.ThemeKeyboardView;

/**
 * Click listener whose kind picks the action; target (and extra, where a kind needs one) hold
 * what the action works on. Kind 3 is the GIF panel's Recent chip; kind 8 closes the keyboard's
 * theme panel; kind 4 is the login screen's Google button, which opens the Google sign-in.
 */
public final class ClickAction2 implements View.OnClickListener {
    /**
     * Picks the action in onClick; values other than 3, 4 and 8 make clicks do nothing.
     */
    public final int kind;
    /**
     * What the action works on: a GifKeyboardView for kind 3, a LoginActivity for 4 and a
     * ThemeKeyboardView for 8.
     */
    public final Object target;
    /**
     * Second object for kinds that need one; null when the two-argument constructor is used.
     */
    public final Object extra;

    /**
     * For kinds that need only a target; extra is left null.
     */
    public ClickAction2(int kind, Object target) {
        this(kind, target, null);
    }

    public ClickAction2(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                // Recent GIFs: no term is selected and the recent list replaces the grid.
                GifKeyboardView gifView = (GifKeyboardView) target;
                NinjaKeyboard keyboard = gifView.ninjaKeyboard;
                // Without a keyboard there is no recents store, so the click is ignored and the
                // grid stays as it was.
                if (keyboard == null) return;
                ArrayList recents = keyboard.loadGifRecents();
                keyboard.isComposing = true;
                keyboard.composedText = null;
                gifView.showResults(recents);
                // The list is shown even when empty, which clears the grid, and the status line
                // then says there are none.
                if (recents.isEmpty()) gifView.statusText.setText("No recent GIFs");
                // Runs last, after the term state is cleared, so it sees no composed text.
                keyboard.pushGifTerms();
                return;
            }
            case 4: {
                // The result comes back to the launcher's ActivityCallback2.
                LoginActivity login = (LoginActivity) target;
                // The sign-in intent is asked of the client on each click and started through the
                // registered launcher.
                login.signInLauncher.launch(login.signInClient.getSignInIntent());
                return;
            }
            case 8: {
                ThemeKeyboardView themeView = (ThemeKeyboardView) target;
                // A panel with no keyboard ignores the click.
                if (themeView.keyboard != null) themeView.keyboard.removeThemeView();
                return;
            }
        }
    }
}
