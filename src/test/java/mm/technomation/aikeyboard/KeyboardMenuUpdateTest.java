package mm.technomation.aikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.MenuItem;
import unnamed.ViewIds2;

/** Probe. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardMenuUpdateTest {

    static void menu(AppHarness.Keyboard kb, String label) {
        kb.inputView.findViewById(ViewIds2.btnMenu).performClick();
        AppHarness.layout(kb.inputView);
        GridView grid = kb.service.menuKeyboardView.menuGrid;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((MenuItem) grid.getChildAt(i).getTag()).label.equals(label)) {
                grid.getChildAt(i).performClick();
                AppHarness.waitFor(() -> true);
                AppHarness.layout(kb.inputView);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void probeUpdate() throws Exception {
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        View layout = kb.inputView.findViewById(ViewIds2.updateLayout);
        AppHarness.waitFor(() -> layout.getVisibility() == View.VISIBLE);
        System.out.println("BANNER " + ((android.widget.TextView) kb.inputView.findViewById(ViewIds2.updateTitle)).getText());
        kb.inputView.findViewById(ViewIds2.updateButton).performClick();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent[] got = new Intent[1];
        AppHarness.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) System.out.println("INTENT " + i);
            if (i != null && i.getComponent() == null) got[0] = i;
            return got[0] != null;
        });
        System.out.println("GOT " + got[0] + " waiting " + kb.service.preferences.getBoolean("waiting_for_install_permission", false)
            + " text " + ((android.widget.TextView) kb.inputView.findViewById(ViewIds2.updateProgressText)).getText());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        kb.service.onStartInputView(new EditorInfo(), false);
        AppHarness.waitFor(() -> true);
        Intent install = shadowOf(app).getNextStartedActivity();
        System.out.println("INSTALL " + install + " data " + (install == null ? null : install.getData()) + " type " + (install == null ? null : install.getType()) + " file " + new java.io.File(kb.service.getExternalFilesDir(null), "app/ninja.apk").length());
    }

    @Test
    public void probe() throws Exception {
        AppHarness.signIn("pro@example.com", "pro-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        Button key = (Button) kb.service.buttonViews.get(0);
        System.out.println("KEY color before " + Integer.toHexString(key.getCurrentTextColor()) + " count " + kb.service.buttonViews.size());
        try {
            menu(kb, "Themes");
            GridView grid = kb.service.themeKeyboardView.themeGrid;
            System.out.println("THEMES " + grid.getChildCount() + " adapter " + grid.getAdapter().getCount());
            AppHarness.screenshot(kb.inputView, "probe-themes");
            View cell = grid.getChildAt(1);
            grid.performItemClick(cell, 1, grid.getItemIdAtPosition(1));
            AppHarness.waitFor(() -> true);
            System.out.println("THEME pref " + kb.service.preferences.getString("theme", null));
            key = (Button) kb.service.buttonViews.get(0);
            System.out.println("KEY color after " + Integer.toHexString(key.getCurrentTextColor()));
            kb.service.themeKeyboardView.rootLayout.findViewById(ViewIds2.btnCloseTheme).performClick();
            System.out.println("theme attached " + (kb.service.themeKeyboardView.getView().getParent() != null) + " keys vis " + kb.service.keyboardLayout2.getVisibility());
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            Configuration config = kb.service.getResources().getConfiguration();
            System.out.println("CONFIG kb " + config.keyboard + " hidden " + config.hardKeyboardHidden);
            RuntimeEnvironment.setQualifiers("+keysexposed-qwerty");
            config = kb.service.getResources().getConfiguration();
            System.out.println("CONFIG kb " + config.keyboard + " hidden " + config.hardKeyboardHidden);
            kb.service.onStartInputView(new EditorInfo(), true);
            AppHarness.layout(kb.inputView);
            View minimize = kb.inputView.findViewById(ViewIds2.hwMinimizeButton);
            System.out.println("MIN vis " + minimize.getVisibility());
            minimize.performClick();
            AppHarness.waitFor(() -> true);
            AppHarness.layout(kb.inputView);
            View bubble = kb.inputView.findViewById(ViewIds2.floatingRestoreButton);
            System.out.println("FLOAT " + kb.service.floatingMode + " bubble vis " + bubble.getVisibility() + " at " + bubble.getLeft() + "," + bubble.getWidth() + " tx " + bubble.getTranslationX()
                + " suggestion vis " + kb.inputView.findViewById(ViewIds2.suggestion).getVisibility());
            AppHarness.screenshot(kb.inputView, "probe-float");
            long t = SystemClock.uptimeMillis();
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, -400, 20, 0));
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, -900, 20, 0));
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, -900, 20, 0));
            long end = System.currentTimeMillis() + 500;
            try { AppHarness.waitFor(() -> System.currentTimeMillis() > end); } catch (Throwable x) {}
            System.out.println("SNAP tx " + bubble.getTranslationX() + " left " + kb.service.preferences.getBoolean("floatingBubbleLeft", false));
            t = SystemClock.uptimeMillis();
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 20, 0));
            AppHarness.waitFor(() -> true);
            System.out.println("RESTORE " + kb.service.floatingMode + " bubble vis " + bubble.getVisibility() + " tx " + bubble.getTranslationX()
                + " suggestion vis " + kb.inputView.findViewById(ViewIds2.suggestion).getVisibility());
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
