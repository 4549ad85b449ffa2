package unnamed;

import java.io.File;

/**
 * A speech recogniser as the voice keyboard drives it: the on-device engine (AsrRecognizer) and
 * the online one (ScribeAsrSession) both implement it, so VoiceKeyboardView can swap them when the
 * user toggles online dictation. Results, readiness and errors reach the ResultListener on the main
 * thread.
 */
public interface Recognizer {

    /**
     * Sets the listener and gets the engine ready; readiness is reported to the listener, after
     * which isActive is true and audio may be fed.
     */
    void setCallback(ResultListener listener);

    /** Begins a fresh utterance: audio buffered so far and work still pending are dropped. */
    void start();

    /** Takes len samples of 16 kHz mono 16-bit PCM from the microphone. */
    void feed(short[] pcm, int len);

    /** The utterance is over: transcribes what was fed and reports the text, then that it is done. */
    void finish();

    /** Releases the engine; the recogniser reports nothing more and can't be used again. */
    void stop();

    /** Whether the engine is ready for audio. */
    boolean isActive();

    /** Directory where each transcribed utterance is saved as a .wav/.txt pair, or null for none. */
    void setDumpDir(File dir);
}
