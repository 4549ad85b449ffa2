/*
 * Runs the app's start path as one Robolectric test, with each step relying on the one before:
 * signing in first leaves the account that MainActivity and the keyboard are then built for. Each
 * capture is taken right after its screen is built.
 */
package mm.technomation.aikeyboard;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command under Robolectric, its host here (mvn -B -q test -Dtest=AppStart): starts
 * the stand-in server, launches the launcher activity, then MainActivity for a signed-in, unpaid account
 * (it offers the purchase), and the keyboard service on an editor, and saves a screenshot of each to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        LoginActivity login = AppHarness.signIn("free@example.com", "free-pass");
        AppHarness.screenshot(login.getWindow().getDecorView(), "1-login");
        // setup() takes the activity through create, start and resume, so its window has a decor
        // view to capture.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.screenshot(main.getWindow().getDecorView(), "2-main");
        // A plain text editor with a Done action; this screenshot captures the service's input
        // view, which has no activity window of its own.
        AppHarness.Keyboard keyboard = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        AppHarness.screenshot(keyboard.inputView, "3-keyboard");
    }
}
