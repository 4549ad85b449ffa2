/*
 * Packs the first count PCM samples into a WAV byte array: the array is sized for a 44-byte header
 * plus two bytes per sample, AsrRecognizer.writeWavHeader writes the header, and the samples
 * follow little-endian.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Builds WAV files of 16 kHz mono 16-bit PCM, as the voice trainer saves and Scribe uploads them. */
public final class WavEncoder {

    private WavEncoder() {
    }

    /** The first count samples of pcm as a complete WAV file: the 44-byte header, then the samples. */
    public static byte[] encode(short[] pcm, int count) {
        // For example, count 100 gives 44 + 200 = 244 bytes.
        byte[] wav = new byte[44 + count * 2];
        AsrRecognizer.writeWavHeader(count, wav);
        ByteBuffer.wrap(wav, 44, count * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm, 0, count);
        return wav;
    }
}
