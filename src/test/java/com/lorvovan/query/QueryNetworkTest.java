/*
 * Robolectric test of AQuery's form-post path against StandInServer: one login with the right
 * password and one with a wrong password. Each answer is caught in an AtomicReference. A callback
 * that runs off the main looper stores a marker string instead, so a later cast or assertion
 * fails. await pumps the main looper, because Robolectric delivers posted callbacks only while the
 * test idles it.
 */
package com.lorvovan.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorvovan.AQuery;
import com.lorvovan.listener.QueryNetworkListener;
import com.lorvovan.listener.QueryNetworkObjectListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QueryNetworkTest {

    /**
     * A login form posted through AQuery reaches the stand-in server; the parsed answer, and for a
     * wrong password the failure, reach the listener on the main thread.
     */
    @Test
    public void loginAnswersOnTheMainThread() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> answer = new AtomicReference<>();
        // The listener type decides the form of the answer: QueryNetworkObjectListener gets a
        // parsed JSONObject, while QueryNetworkListener below gets a String or an IOException.
        new AQuery(activity).ajax("https://service.example/api/login")
                .postForm(form("premium@example.com", "premium-pass")).showLoading()
                .response(new QueryNetworkObjectListener() {
                    // If this runs off the main thread, the String stored here makes the
                    // JSONObject cast in the next step throw.
                    public void onSuccess(JSONObject response) { answer.set(onMain() ? response : "off main"); }
                    public void onFailure(Exception e) { answer.set(e); }
                });
        JSONObject user = ((JSONObject) await(answer)).getJSONObject("user");
        assertEquals("key-premium-0003", user.getString("apiKey"));
        assertTrue(user.getJSONObject("features").getBoolean("sync"));
        // The loading dialog that showLoading put up must be dismissed by the time the answer
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AtomicReference<Object> failure = new AtomicReference<>();
        new AQuery(activity).ajax("https://service.example/api/login")
                .postForm(form("premium@example.com", "wrong")).response(new QueryNetworkListener() {
                    public void onSuccess(String response) { failure.set(response); }
                    public void onFailure(IOException e) { failure.set(onMain() ? e : "off main"); }
                });
        // The server's refusal text reaches the listener as the IOException message.
        assertEquals("Invalid email or password", ((IOException) await(failure)).getMessage());
    }

    private static HashMap<String, String> form(String email, String password) {
        HashMap<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("password", password);
        return form;
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the main looper until the listener has answered, for at most 20 s. */
    private static Object await(AtomicReference<Object> result) throws InterruptedException {
        // 1000 turns of 20 ms give the 20 s limit. On a timeout, null is returned, and the
        // caller's cast and getter then fail with a NullPointerException.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }
}
