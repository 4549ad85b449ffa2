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
import org.robolectric.util.ReflectionHelpers;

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
        kb.editor.requestFocus();
        View emojiButton = kb.inputView.findViewById(ViewIds2.emojiButton);
        emojiButton.performClick();
        settle(kb);
        View panel = kb.service.emojiKeyboardView.getView();
        ViewPager pager = panel.findViewById(ViewIds2.emojiKeyboard);
        PagerSlidingTabStrip tabs = panel.findViewById(ViewIds2.emojiCategorytab);
        System.out.println("pages " + pager.getAdapter().getCount() + " current " + pager.getCurrentItem()
                + " tabs " + ((android.view.ViewGroup) tabs.getChildAt(0)).getChildCount());
        tap(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        settle(kb);
        System.out.println("current after tab tap " + pager.getCurrentItem());
        RecyclerView smileys = page(pager, 1);
        tap(smileys.getChildAt(0));
        System.out.println("editor: " + kb.editor.getText());
        assertEquals("😀", kb.editor.getText().toString());
        AppHarness.screenshot(kb.inputView, "emoji-2");
        // close and reopen
        emojiButton.performClick();
        settle(kb);
        System.out.println("closed: panel parent " + panel.getParent() + " keys vis " + kb.service.keyboardLayout2.getVisibility());
        emojiButton.performClick();
        settle(kb);
        panel = kb.service.emojiKeyboardView.getView();
        pager = panel.findViewById(ViewIds2.emojiKeyboard);
        System.out.println("reopened current " + pager.getCurrentItem());
        RecyclerView recent = page(pager, 0);
        System.out.println("recent items " + recent.getAdapter().getItemCount() + " first " + ((TextView) recent.getChildAt(0)).getText());
        panel.findViewById(ViewIds2.deleteButton).performClick();
        settle(kb);
        System.out.println("after delete editor: [" + kb.editor.getText() + "]");
        // search
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0);
        kb.service.gifSearchInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        kb.service.gifSearchInput.dispatchTouchEvent(up);
        settle(kb);
        System.out.println("search active " + kb.service.emojiSearchActive + " alt " + kb.service.emojiSearchAlt);
        kb.service.getCurrentInputConnection().commitText("smile", 1);
        settle(kb);
        System.out.println("field [" + kb.service.gifSearchInput.getText() + "] editor [" + kb.editor.getText() + "]");
        AppHarness.screenshot(kb.inputView, "emoji-3");
        RecyclerView results = kb.service.emojiSearchAlt.resultsRecycler;
        System.out.println("results " + results.getAdapter().getItemCount() + " kids " + results.getChildCount());
        settle(kb);
        tap(results.getChildAt(0));
        System.out.println("editor after result [" + kb.editor.getText() + "]");
        kb.service.getCurrentInputConnection().commitText("zzqx", 1);
        settle(kb);
        System.out.println("field [" + kb.service.gifSearchInput.getText() + "] results " + results.getAdapter().getItemCount()
                + " status " + kb.service.emojiSearchAlt.statusText.getVisibility() + " " + kb.service.emojiSearchAlt.statusText.getText());
        AppHarness.screenshot(kb.inputView, "emoji-4");
    }

    private static RecyclerView page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) return (RecyclerView) child;
        }
        return null;
    }

    private static void settle(AppHarness.Keyboard kb) {
        AppHarness.waitFor(() -> true);
        AppHarness.layout(kb.inputView);
        AppHarness.waitFor(() -> true);
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        AppHarness.waitFor(() -> true);
    }
}
