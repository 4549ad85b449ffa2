/*
 * Routes a capture's callbacks to its target by casting it: audio chunks and microphone errors go
 * to a VoiceKeyboardView, and theme-sync results and failures go to a ThemeListener. No method
 * checks kind, so each target must receive only the calls meant for its type.
 */
package unnamed;

import mm.technomation.view.VoiceKeyboardView;

/**
 * Callback of a microphone capture, its role chosen by kind. Kind 16 serves the voice keyboard:
 * each chunk goes to the panel's recogniser and its waveform, and a microphone failure shows as the
 * panel's error. In theme sync (TaskRunnable kinds 27 and 28) the target is a ThemeListener that
 * hears the result or the error.
 */
public final class CaptureCallback implements RecordingCallback {

    /** The callback's role. */
    public final int kind;

    /** Whom the capture reports to: for kind 16 the VoiceKeyboardView. */
    public final Object target;

    /** Keeps the role and its target. */
    public CaptureCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 16: feeds the chunk to the recogniser in use and to the waveform. Capture thread. */
    @Override
    public void writeSamples(short[] pcm, int len) {
        VoiceKeyboardView view = (VoiceKeyboardView) target;
        // When recognizer is null, the chunk reaches only the waveform.
        Recognizer recognizer = view.recognizer;
        if (recognizer != null) recognizer.feed(pcm, len);
        // The waveform gets every chunk, as the same pcm array and len, whether or not a
        // recogniser took it.
        view.waveform.pushSamples(pcm, len);
    }

    /** Kind 16: the microphone failed, so the panel stops and shows why. Main thread. */
    @Override
    public void onMessage(String message) {
        // The static fail takes the view as its argument, so the target must be a
        // VoiceKeyboardView for the cast to succeed.
        VoiceKeyboardView.fail((VoiceKeyboardView) target, message);
    }

    /** Theme sync: hands the synced themes on to the ThemeListener target. Main thread. */
    public void onResult(java.util.ArrayList results) {
        ((ThemeListener) target).onSyncComplete(results);
    }

    /** Theme sync: hands the failure on to the ThemeListener target. Main thread. */
    public void onError(String message) {
        ((ThemeListener) target).onMessage(message);
    }
}
