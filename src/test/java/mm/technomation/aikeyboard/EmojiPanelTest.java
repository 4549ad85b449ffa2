package mm.technomation.aikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.astuetz.PagerSlidingTabStrip;

import unnamed.ViewIds2;

/** The emoji panel and emoji search (issue 12). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class EmojiPanelTest {

    @Test
    public void emojiPanelJob() throws Exception {
        AppHarness.signIn("premium@example.com", "premium-pass");
        AppHarness.Keyboard kb = AppHarness.startKeyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        AppHarness.bindServiceInflater(kb);
        AppHarness.showWindow(kb);
        System.out.println("attached " + kb.inputView.isAttachedToWindow() + " " + kb.inputView.getWidth() + "x" + kb.inputView.getHeight());
        View emojiButton = kb.inputView.findViewById(ViewIds2.emojiButton);
        emojiButton.performClick();
        AppHarness.layout(kb.inputView);
        assertTrue(kb.service.emojiKeyboardView != null);
        View panel = kb.service.emojiKeyboardView.getView();
        assertTrue(panel.getParent() != null);
        ViewPager pager = panel.findViewById(ViewIds2.emojiKeyboard);
        PagerSlidingTabStrip tabs = panel.findViewById(ViewIds2.emojiCategorytab);
        System.out.println("pages " + pager.getAdapter().getCount() + " current " + pager.getCurrentItem()
                + " tabs " + ((android.view.ViewGroup) tabs.getChildAt(0)).getChildCount());
        AppHarness.waitFor(() -> true);
        System.out.println("panel " + panel.getWidth() + "x" + panel.getHeight() + " pager " + pager.getWidth() + "x" + pager.getHeight() + " kids " + pager.getChildCount());
        AppHarness.screenshot(kb.inputView, "emoji-1");
        pager.setCurrentItem(1, false);
        AppHarness.layout(kb.inputView);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView g = (RecyclerView) pager.getChildAt(i);
            System.out.println("page child " + i + " items " + g.getAdapter().getItemCount() + " kids " + g.getChildCount());
        }
        RecyclerView smileys = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView g = (RecyclerView) pager.getChildAt(i);
            if (g.getChildCount() > 0 && "😀".equals(((TextView) g.getChildAt(0)).getText().toString())) smileys = g;
        }
        tap(smileys.getChildAt(0));
        System.out.println("editor: " + kb.editor.getText());
        assertEquals("😀", kb.editor.getText().toString());
        AppHarness.screenshot(kb.inputView, "emoji-2");
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        int[] loc = new int[2];
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        AppHarness.waitFor(() -> true);
    }
}
