package unnamed;

import java.io.IOException;

/**
 * Stands for Gson's TypeAdapter: reads a value of one type from JSON and writes it back.
 */
public abstract class ValueAdapter {

    /** Reads the next value; a JSON null gives null. */
    public abstract Object read(JsonInput reader) throws IOException;

    /** Writes value, null as a JSON null. */
    public abstract void write(JsonOutput writer, Object value) throws IOException;
}
