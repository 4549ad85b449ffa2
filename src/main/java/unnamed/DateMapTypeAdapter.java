/*
 * Serializes values to and from JSON in one of three modes, fixed by the constructor used. Mode 0
 * reads and writes dates as formatted strings and converts them to the requested java.util Date,
 * java.sql Date or Timestamp class. Mode 1 reads a map either from an array of key-value pairs or
 * from an object whose names are keys, and writes it as an object; its key and value adapters are
 * held inside two mode-2 instances. Mode 2 wraps one adapter and, when writing, may swap it for
 * the registry's adapter for the value's runtime class.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class DateMapTypeAdapter extends ValueAdapter {
    public final int mode;
    /**
     * Holds the US-locale format in mode 0, the value wrapper in mode 1 and the wrapped adapter in
     * mode 2.
     */
    public final Object secondary;
    /**
     * Holds the target date class in mode 0, the key wrapper in mode 1 and the registry in mode 2.
     */
    public final Object typeOrKey;
    /**
     * Holds the default-locale format in mode 0, the map factory in mode 1 and the declared type
     * in mode 2.
     */
    public final Object format;

    public DateMapTypeAdapter(int dateStyle, int timeStyle, Class cls) {
        this.mode = 0;
        // Two formats are built from the same styles: one for the US locale and one for the
        // device's default locale.
        DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US);
        DateFormat dateTimeInstance2 = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
        if (cls == Date.class || cls == java.sql.Date.class || cls == Timestamp.class) {
            this.typeOrKey = cls;
            this.secondary = dateTimeInstance;
            this.format = dateTimeInstance2;
        } else {
            throw new IllegalArgumentException("Date type must be one of " + String.valueOf(Date.class) + ", " + String.valueOf(Timestamp.class) + ", or " + String.valueOf(java.sql.Date.class) + " but was " + cls);
        }
    }

    @Override
    public final Object read(JsonInput reader) throws IOException {
        Date date;
        switch (this.mode) {
            case 0:
                if (reader.peek() == 9) {
                    reader.nextNull();
                    return null;
                }
                String text = reader.nextString();
                // DateFormat is not thread-safe, so all parsing, including the US-locale attempt,
                // runs under the default format's lock.
                synchronized (((DateFormat) this.format)) {
                    try {
                        // Parsing tries the default-locale format first, then the US one, then
                        // FallbackDateParser from position 0; only when all three fail is
                        // InvalidJsonException thrown, carrying the text and the last parse error.
                        date = ((DateFormat) this.format).parse(text);
                    } catch (ParseException e) {
                        try {
                            date = ((DateFormat) this.secondary).parse(text);
                        } catch (ParseException e1) {
                            try {
                                date = FallbackDateParser.parse(text, new ParsePosition(0));
                            } catch (ParseException e2) {
                                throw new InvalidJsonException(text, e2);
                            }
                        }
                    }
                }
                Class cls = (Class) this.typeOrKey;
                if (cls == Date.class) {
                    return date;
                }
                if (cls == Timestamp.class) {
                    return new Timestamp(date.getTime());
                }
                if (cls == java.sql.Date.class) {
                    return new java.sql.Date(date.getTime());
                }
                // Not reached while the constructor limits the class to the three handled types.
                throw new AssertionError();
            case 1:
                // Reads unwrap the mode-2 holders and call the key and value adapters directly;
                // only writes go through the value wrapper.
                ValueAdapter valueAdapter = (ValueAdapter) ((DateMapTypeAdapter) this.secondary).secondary;
                ValueAdapter keyAdapter = (ValueAdapter) ((DateMapTypeAdapter) this.typeOrKey).secondary;
                int token = reader.peek();
                if (token == 9) {
                    reader.nextNull();
                    return null;
                }
                InstanceFactory factory = (InstanceFactory) this.format;
                Map map = (Map) factory.construct();
                // A leading array means the compact form, for example [[k1,v1],[k2,v2]], with each
                // pair in its own inner array; anything else is read as an object.
                if (token == 1) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginArray();
                        Object key = keyAdapter.read(reader);
                        // put returns the previous value, so a key that already holds a non-null
                        // value is rejected as a duplicate.
                        if (map.put(key, valueAdapter.read(reader)) != null) {
                            throw new InvalidJsonException("duplicate key: " + key);
                        }
                        reader.endArray();
                    }
                    reader.endArray();
                } else {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        MultiRoleHelper.defaultInstance.getClass();
                        // Each of the three accepted property-name states is rewritten into the
                        // matching string-value state, so keyAdapter reads the name as an ordinary
                        // value; any other state means no name comes next and is reported with its
                        // location.
                        int peeked = reader.peeked;
                        if (peeked == 0) {
                            peeked = reader.doPeek();
                        }
                        if (peeked == 13) {
                            reader.peeked = 9;
                        } else if (peeked == 12) {
                            reader.peeked = 8;
                        } else {
                            if (peeked != 14) {
                                throw new IllegalStateException("Expected a name but was " + StringUtils.tokenName(reader.peek()) + reader.locationString());
                            }
                            reader.peeked = 10;
                        }
                        Object key = keyAdapter.read(reader);
                        if (map.put(key, valueAdapter.read(reader)) != null) {
                            throw new InvalidJsonException("duplicate key: " + key);
                        }
                    }
                    reader.endObject();
                }
                return map;
            default:
                return ((ValueAdapter) this.secondary).read(reader);
        }
    }

    @Override
    public final void write(JsonOutput writer, Object obj) throws IOException {
        switch (this.mode) {
            case 0:
                Date date = (Date) obj;
                if (date == null) {
                    writer.nullValue();
                    return;
                }
                synchronized (((DateFormat) this.format)) {
                    // Writes always use the US-locale format, while reads try the default-locale
                    // format first.
                    writer.value(((DateFormat) this.secondary).format(date));
                }
                return;
            case 1:
                Map map = (Map) obj;
                DateMapTypeAdapter dateMapTypeAdapter = (DateMapTypeAdapter) this.secondary;
                if (map == null) {
                    writer.nullValue();
                    return;
                }
                writer.beginObject();
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Keys are written with String.valueOf, so a null key becomes the name null
                    // and reading it back hands that string to the key adapter.
                    writer.name(String.valueOf(entry.getKey()));
                    dateMapTypeAdapter.write(writer, entry.getValue());
                }
                writer.endObject();
                return;
            default:
                ValueAdapter adapter = (ValueAdapter) this.secondary;
                Type type = (Type) this.format;
                Type runtimeType = type;
                // The runtime class is used only for a non-null value whose declared type is a
                // Class (Object included) or a type variable; for example, a value declared as
                // Object that holds an Integer is written with the registry's Integer adapter.
                if (obj != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) {
                    runtimeType = obj.getClass();
                }
                if (runtimeType != type) {
                    ValueAdapter runtimeAdapter = ((AdapterRegistry) this.typeOrKey).getAdapter(new TypeKey(runtimeType));
                    // A reflective runtime adapter is used only when the declared adapter is also
                    // reflective, so a custom adapter for the declared type wins over reflection
                    // on a subclass.
                    if (!(runtimeAdapter instanceof ReflectiveAdapter) || (adapter instanceof ReflectiveAdapter)) {
                        adapter = runtimeAdapter;
                    }
                }
                adapter.write(writer, obj);
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                // Names the class of the default-locale format.
                return "DefaultDateTypeAdapter(" + ((DateFormat) this.format).getClass().getSimpleName() + ")";
            default:
                return super.toString();
        }
    }

    public DateMapTypeAdapter(MapAdapterFactory factory, AdapterRegistry registry, Type type, ValueAdapter adapter, Type type2, ValueAdapter adapter2, InstanceFactory instanceFactory) {
        this.mode = 1;
        // Key and value adapters are each wrapped with their declared types, so map values are
        // written by their runtime class.
        this.typeOrKey = new DateMapTypeAdapter(registry, adapter, type);
        this.secondary = new DateMapTypeAdapter(registry, adapter2, type2);
        this.format = instanceFactory;
    }

    /**
     * Mode 2 only stores its arguments; the adapter swap happens in write.
     */
    public DateMapTypeAdapter(AdapterRegistry registry, ValueAdapter adapter, Type type) {
        this.mode = 2;
        this.typeOrKey = registry;
        this.secondary = adapter;
        this.format = type;
    }
}
