package unnamed;

import java.io.IOException;

/** Writes one kind of object's fields to an EncoderContext (the shape of Firebase encoders' ObjectEncoder). */
public interface EncoderConfig {

    /** Writes value's fields to context, an EncoderContext. */
    void encode(Object value, Object context) throws IOException;
}
