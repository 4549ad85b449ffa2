package unnamed;

import java.io.IOException;

/** Where an encoder writes an object's fields (the shape of Firebase encoders' ObjectEncoderContext). */
public interface EncoderContext {

    /** Writes value as field. */
    EncoderContext add(FieldDescriptor field, Object value) throws IOException;
}
