/*
 * Shared helpers for the app's Robolectric tests. Every wait is bounded by ten seconds of real
 * time and throws AssertionError when the time runs out. Keyboard tests begin with startKeyboard,
 * and the other keyboard helpers act on the Keyboard it returns. The tap, click and menu helpers
 * finish by letting the main looper run, so posted work is done before a test asserts.
 */
package mm.technomation.aikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import mm.technomation.view.MenuKeyboardView;

import net.grandcentrix.tray.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.ViewIds2;

/**
 * Does the host's part for the app's start and its job tests: Robolectric is Android here. It starts
 * the stand-in server, signs in through the login screen, binds the keyboard service to an editor
 * and saves screenshots.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /** Runs the main looper until the condition holds, for up to ten seconds of real time. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // In Robolectric this moves the looper's clock 10 ms a turn, so tasks delayed on the
            // main looper come due: a 100 ms delay takes about ten turns.
            SystemClock.sleep(10);
        }
        // The final idle runs what the last check left posted, so callers use waitFor(() -> true)
        // just to idle the looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits, for up to ten seconds of real time, for work on the app's own threads, without running
     * the main looper or moving Robolectric's clock (waitFor moves it 10 ms a turn), so the app's
     * delayed tasks, such as a recording's time limit, are not brought forward.
     */
    public static void waitOffMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Thread.sleep lets the app's own threads run without touching the looper or the clock
            // it follows.
            Thread.sleep(5);
        }
    }

    /** Signs in with email and password through the login screen, as a person would. */
    public static LoginActivity signIn(String email, String password) throws Exception {
        StandInServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds2.txtEmail)).setText(email);
        ((EditText) login.findViewById(ViewIds2.txtPassword)).setText(password);
        // Calls the screen's login method directly, passing the button as the clicked view.
        login.login(login.findViewById(ViewIds2.btnLogin));
        AppPreferences prefs = new AppPreferences(login);
        // Success is taken to be the email landing in Tray, so a refused sign-in makes this wait
        // time out.
        waitFor(() -> email.equals(prefs.getString("email", null)));
        return login;
    }

    /** The keyboard service, its input view and the editor it types into. */
    public static final class Keyboard {
        public NinjaKeyboard service;
        public View inputView;
        public EditText editor;
    }

    /** Starts the keyboard service as Android does and binds it to a new editor. */
    public static Keyboard startKeyboard(int inputType, int imeOptions) {
        Keyboard keyboard = new Keyboard();
        // FileProvider keeps its roots in a static cache, while Robolectric gives each test new folders.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // A plain host activity gives the editor a window and a context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard.editor = new EditText(host);
        keyboard.editor.setInputType(inputType);
        keyboard.editor.setImeOptions(imeOptions);
        host.setContentView(keyboard.editor);
        keyboard.service = Robolectric.buildService(NinjaKeyboard.class).create().get();
        // The input view is created only once; restartInput later reuses this same view.
        keyboard.inputView = keyboard.service.onCreateInputView();
        // The editor fills info through onCreateInputConnection, so the service sees the inputType
        // and imeOptions set above.
        EditorInfo info = new EditorInfo();
        // doStartInput is not public on InputMethodService, so it is reached by reflection; its
        // last argument is the restarting flag, false on a first start.
        ReflectionHelpers.callInstanceMethod(keyboard.service, "doStartInput",
                ReflectionHelpers.ClassParameter.from(android.view.inputmethod.InputConnection.class,
                        keyboard.editor.onCreateInputConnection(info)),
                ReflectionHelpers.ClassParameter.from(EditorInfo.class, info),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        keyboard.service.onStartInputView(info, false);
        // Gives every view a size, so later taps at a view's middle hit real bounds.
        layout(keyboard.inputView);
        shadowOf(Looper.getMainLooper()).idle();
        return keyboard;
    }

    /**
     * Binds the service to the editor again, as Android does when the app restarts input after
     * changing the editor (such as the content types it takes).
     */
    public static void restartInput(Keyboard keyboard) {
        EditorInfo info = new EditorInfo();
        // Same calls as in startKeyboard, but with restarting true and a fresh EditorInfo read
        // from the editor's current settings.
        ReflectionHelpers.callInstanceMethod(keyboard.service, "doStartInput",
                ReflectionHelpers.ClassParameter.from(android.view.inputmethod.InputConnection.class,
                        keyboard.editor.onCreateInputConnection(info)),
                ReflectionHelpers.ClassParameter.from(EditorInfo.class, info),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        keyboard.service.onStartInputView(info, true);
        layout(keyboard.inputView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the service the layout inflater that Android gives an input method: one bound to the
     * service itself (Robolectric's is bound to the application), so the panels it inflates get
     * the keyboard as their context.
     */
    public static void bindServiceInflater(Keyboard keyboard) {
        // Replaces the service's mInflater field by reflection with a clone whose context is the
        // service itself.
        ReflectionHelpers.setField(keyboard.service, "mInflater",
                android.view.LayoutInflater.from(keyboard.service).cloneInContext(keyboard.service));
    }

    /**
     * Shows the input view in the service's own window, as Android does when the keyboard comes
     * up, so its views are attached to a window (a ViewPager lays out its pages only then).
     */
    public static void showWindow(Keyboard keyboard) {
        keyboard.service.setInputView(keyboard.inputView);
        // The window has no token under Robolectric; a new Binder gives it one, so show() can add
        // the window.
        ReflectionHelpers.callInstanceMethod(keyboard.service.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
        keyboard.service.getWindow().show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the editor the focus, in a window that has the input focus, as the app a person types
     * in has: key events the keyboard sends (such as DEL) reach the editor only then.
     */
    public static void focusEditor(Keyboard keyboard) {
        keyboard.editor.requestFocus();
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(
                keyboard.editor.getRootView().getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays the view out on a 1080-pixel-wide screen, as a window would. */
    public static void layout(View view) {
        // Width exactly 1080 and height at most 2340, so the keyboard takes its own height, up to
        // a full screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Runs what is due on the main looper, lays the keyboard out again and runs what follows. */
    public static void settle(Keyboard keyboard) {
        waitFor(() -> true);
        // The first wait runs what the action posted; laying out again gives new or resized views
        // their bounds; the second wait runs what that layout posted.
        layout(keyboard.inputView);
        waitFor(() -> true);
    }

    /** Clicks the view the code wires, then lets the keyboard settle. */
    public static void click(Keyboard keyboard, View view) {
        view.performClick();
        settle(keyboard);
    }

    /** Taps the middle of the view. */
    public static void tap(Keyboard keyboard, View view) {
        touch(keyboard, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger down and up at x, y on the view, then the keyboard settles. */
    public static void touch(Keyboard keyboard, View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same downTime, and the up comes 50 ms later, well under the
        // long-press timeout, so the view sees a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(keyboard);
    }

    /** Taps the menu button if the menu is closed, then the menu cell with this label. */
    public static void menu(Keyboard keyboard, String label) {
        MenuKeyboardView menu = keyboard.service.menuKeyboardView;
        // The menu view is missing before its first use and has no parent when closed; either way
        // the menu button opens it, and menuKeyboardView is then read again.
        if (menu == null || menu.getView().getParent() == null) {
            keyboard.inputView.findViewById(ViewIds2.btnMenu).performClick();
            menu = keyboard.service.menuKeyboardView;
        }
        for (int i = 0; i < menu.menuItems.size(); i++) {
            if (menu.menuItems.get(i).label.equals(label)) {
                // With no convertView, the adapter builds a fresh cell for position i, which is
                // clicked directly without being laid out in the grid.
                menu.adapter.getView(i, null, menu.menuGrid).performClick();
                waitFor(() -> true);
                return;
            }
        }
        // Reached only when no label matches exactly, case included.
        throw new AssertionError("no menu item " + label);
    }

    /** Draws the view into target/screens/NAME.png. */
    public static File screenshot(View view, String name) throws Exception {
        // A view that was never laid out has width 0 and would draw nothing.
        if (view.getWidth() == 0) layout(view);
        // Math.max keeps each side at least 1 pixel, because createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens when it is missing; its result is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
