/*
 * Glide decoder for GIF input streams. It claims a stream only when animation is not disabled in
 * the options and the header parsers identify the data as GIF. It then reads the whole stream into
 * memory and hands the bytes to a decoder that takes a ByteBuffer.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder {
    public final ResourceDecoder decoder;
    public final ArrayPool arrayPool;
    public final ArrayList parsers;

    public StreamGifDecoder(final ArrayList parsers, final ResourceDecoder decoder, final ArrayPool arrayPool) {
        this.parsers = parsers;
        this.decoder = decoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final Resource decode(final Object source, final int width, final int height, final Options options) throws IOException {
        // The full stream is buffered because the wrapped decoder takes a ByteBuffer. A read error
        // yields null, which here means this decoder produces no resource.
        final ByteBuffer buffer = toByteBuffer((InputStream)source);
        byte[] array;
        if (buffer == null) {
            array = null;
        }
        else {
            // array() returns the backing byte array, which is wrapped again for the decoder.
            array = buffer.array();
        }
        Resource resource;
        if (array == null) {
            resource = null;
        }
        else {
            resource = this.decoder.decode(ByteBuffer.wrap(array), width, height, options);
        }
        return resource;
    }

    @Override
    public final boolean handles(final Object o, final Options options) throws IOException {
        final InputStream inputStream = (InputStream)o;
        // Disabled animation short-circuits the check, so no header bytes are read in that case.
        return !(Boolean)options.get(GifOptions.DISABLE_ANIMATION) &&

                ImageHeaderParserUtils.getType(this.parsers, inputStream, this.arrayPool) == ImageType.GIF;
    }
    private static ByteBuffer toByteBuffer(InputStream stream) {
        // Reads at most 16384 bytes per call until read returns -1. A 40000-byte stream read in
        // full chunks takes reads of 16384, 16384 and 7232, then one read that reports the end.
        ByteArrayOutputStream out = new ByteArrayOutputStream(16384);

        byte[] bytesRead = null;
        try {
            byte[] buffer = new byte[16384];
            while (true) {
                int bytesToCopy = stream.read(buffer);
                if (bytesToCopy == -1) {
                    break;
                }
                out.write(buffer, 0, bytesToCopy);
            }
            out.flush();
        } catch (IOException ioe) {
            // The failure is logged only when WARN (level 5) is enabled for the tag, and any
            // partial data is discarded.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", ioe);
            }
            return null;
        }
        bytesRead = out.toByteArray();
        return bytesRead == null ? null : ByteBuffer.wrap(bytesRead);
    }
}
