package mm.technomation.aikeyboard;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeyDefinition;
import unnamed.Suggestion;

@RunWith(RobolectricTestRunner.class)
public class SwipeProbeTest {
    static float[] centre(NinjaKeyboard s, String label) {
        for (Object o : s.keys) {
            KeyDefinition k = (KeyDefinition) o;
            if (k.label.equals(label)) return new float[]{k.shape.center.x, k.shape.center.y};
        }
        throw new AssertionError(label);
    }

    static void swipe(NinjaKeyboard s, View v, String... labels) {
        long t0 = SystemClock.uptimeMillis();
        long t = t0;
        float[] p = centre(s, labels[0]);
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        for (int i = 1; i < labels.length; i++) {
            float[] q = centre(s, labels[i]);
            for (int k = 1; k <= 10; k++) {
                t += 10;
                v.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_MOVE, p[0] + (q[0] - p[0]) * k / 10, p[1] + (q[1] - p[1]) * k / 10, 0));
            }
            p = q;
        }
        t += 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    static void tap(NinjaKeyboard s, View v, String label) {
        long t0 = SystemClock.uptimeMillis();
        float[] p = centre(s, label);
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        NinjaKeyboard s = kb.service;
        AppHarness.waitFor(() -> s.keyboardSpec.words != null);
        System.out.println("PROBE refW=" + s.keyboardSpec.referenceWidth + " refH=" + s.keyboardSpec.referenceHeight + " cand=" + s.keyboardSpec.candidates.size()
            + " scorer=" + s.keyboardSpec.scorer + " keyScale=" + (s.keyboardSpec.scorer == null ? 0 : s.keyboardSpec.scorer.keyScale) + " scaleY=" + (s.keyboardSpec.scorer == null ? 0 : s.keyboardSpec.scorer.scaleY));
        swipe(s, s.iconView, "w", "o", "r", "d");
        AppHarness.waitFor(() -> true);
        System.out.println("PROBE text=[" + kb.editor.getText() + "]");
        for (Suggestion g : s.keyboardSpec.suggestions) System.out.println("PROBE sug " + (g == null ? null : g.word));
        for (android.widget.TextView tv : s.modeTabs) System.out.println("PROBE tab " + tv.getText() + " vis=" + tv.getVisibility() + " shown=" + tv.isShown());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        swipe(s, s.iconView, "w", "o", "r", "d");
        System.out.println("PROBE text2=[" + kb.editor.getText() + "]");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        tap(s, s.iconView, "language");
        tap(s, s.iconView, "language");
        System.out.println("PROBE mode=" + NinjaKeyboard.inputMode2);
        AppHarness.waitFor(() -> s.keyboardSpec.words != null);
        swipe(s, s.iconView, "မ", "◌ြ", "န", "◌်", "မ", "◌ာ");
        System.out.println("PROBE text3=[" + kb.editor.getText() + "]");
        for (Suggestion g : s.keyboardSpec.suggestions) System.out.println("PROBE sug " + (g == null ? null : g.word));
        for (android.widget.TextView tv : s.modeTabs) System.out.println("PROBE tab " + tv.getText() + " vis=" + tv.getVisibility() + " shown=" + tv.isShown());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }
}
