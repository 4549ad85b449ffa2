package unnamed;

/**
 * Receives what a microphone capture (AudioCapture) records: each chunk of samples on the capture
 * thread, and on the main thread the message of an error that ended the capture.
 */
public interface RecordingCallback {

    /** len samples of 16 kHz mono 16-bit PCM; pcm is reused for the next chunk, so copy it. */
    void writeSamples(short[] pcm, int len);

    /** The capture failed and stopped; message says why. Called on the main thread. */
    void onMessage(String message);
}
