package net.grandcentrix.tray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /** What a screen puts, the keyboard service's own instance (another context) reads back. */
    @Test
    public void valuePutByOneComponentIsReadByAnother() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences written = new AppPreferences(screen);
        written.put("email", "a@example.com");
        written.put("voice_pending_open", true);
        written.put("last_language", 3L);
        written.put("keyboardHeight", 90);
        written.put("swipeOffsetX", 1.5f);

        Application app = RuntimeEnvironment.getApplication();
        AppPreferences read = new AppPreferences(app);
        assertEquals("a@example.com", read.getString("email", null));
        assertTrue(read.getBoolean("voice_pending_open", false));
        assertEquals(3L, read.getLong("last_language", 1L));
        assertEquals(3, read.getInt("last_language", 1));
        assertEquals(90, read.getInt("keyboardHeight", 100));
        assertEquals(1.5f, read.getFloat("swipeOffsetX", 0f), 0f);

        read.remove("voice_pending_open");
        assertFalse(written.getBoolean("voice_pending_open", false));
        assertEquals("fallback", written.getString("missing", "fallback"));
    }
}
