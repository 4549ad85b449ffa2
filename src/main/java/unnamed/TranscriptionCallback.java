/*
 * Turns the HTTP reply for one transcription request into work posted to the recognizer's
 * main-thread handler. Failed requests, non-success codes and unreadable bodies post an error
 * TaskRunnable with a message for the user, while cancelled calls post nothing. A success parses
 * the JSON "text" field, logs timing, hands the audio and text to ScribeAsrSession.dumpCapture,
 * posts the text if it is non-empty, then posts a ListenerNotification.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/** Receives the server's reply for one utterance and delivers the text. */
public final class TranscriptionCallback implements Callback {
  public final byte[] audio;
  public final ScribeAsrSession recognizer;
  public final double speechSeconds;
  public final long startTimeMs;

  public TranscriptionCallback(
      ScribeAsrSession recognizer, double speechSeconds, long startTimeMs, byte[] audio) {
    this.recognizer = recognizer;
    this.speechSeconds = speechSeconds;
    this.startTimeMs = startTimeMs;
    this.audio = audio;
  }

  @Override
  public final void onFailure(Call call, IOException failure) {
    // Cancelling a call produces no error message.
    if (call.isCanceled()) {
      return;
    }
    Log.e("ElevenLabsASR", "request failed", failure);
    recognizer.mainHandler.post(new TaskRunnable(6, recognizer, "Online transcription failed \u2014 check connection"));
  }

  @Override
  public final void onResponse(Call call, Response response) {
    String error;
    String dispatch;
    Handler mainHandler = recognizer.mainHandler;
    // The response is closed on every path; any failure while reading or closing it is reported.
    try (Response reply = response) {
      if (response.body() != null) {
        dispatch = response.body().string();
      } else {
        dispatch = "";
      }
      if (response.isSuccessful()) {
        // A missing "text" key gives an empty string, and JSON that fails to parse throws into the
        // catch below.
        String raw = new JSONObject(dispatch).optString("text", "").trim();
        // decodeMs is wall time since startTimeMs: a start at 1000 with now at 1850 logs 850.
        Log.d(
            "VoiceDebug",
            "model=elevenlabs-scribe_v2 speechSec="
                + String.format(Locale.US, "%.2f", speechSeconds)
                + " decodeMs="
                + (System.currentTimeMillis() - startTimeMs)
                + " raw=["
                + raw
                + "]");
        ScribeAsrSession.dumpCapture(recognizer, audio, raw);
        if (!raw.isEmpty()) {
          mainHandler.post(new TaskRunnable(7, this, raw));
        }
        // This is posted even for an empty transcript, so listeners hear that the request
        // finished.
        mainHandler.post(new ListenerNotification(recognizer, 0));
        return;
      }
      Log.e("ElevenLabsASR", "http " + response.code() + ": " + dispatch);
      // Only 401 gets the API-key message; any other code, such as 500, gives "Online
      // transcription failed (500)".
      if (response.code() == 401) {
        error = "ElevenLabs rejected the API key";
      } else {
        error = "Online transcription failed (" + response.code() + ")";
      }
      mainHandler.post(new TaskRunnable(6, recognizer, error));
    } catch (Exception failure) {
      Log.e("ElevenLabsASR", "bad response", failure);
      mainHandler.post(new TaskRunnable(6, recognizer, "Online transcription failed"));
    }
  }
}
