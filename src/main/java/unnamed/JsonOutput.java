/*
 * Abstract token writer. An object is written as beginObject, then name followed by value or
 * nullValue for each member, then endObject.
 */
package unnamed;

import java.io.IOException;

/**
 * Stands for Gson's JsonWriter: writes JSON tokens in order.
 */
public abstract class JsonOutput {

    public abstract void beginObject() throws IOException;

    public abstract void endObject() throws IOException;

    /** Writes the name of the next member of an object. */
    public abstract void name(String name) throws IOException;

    public abstract void value(String value) throws IOException;

    public abstract void nullValue() throws IOException;
}
