/*
 * Holds the context and type it was built with and nothing else; it adds no loading behaviour of
 * its own.
 */
package unnamed;

import android.content.Context;

/**
 * Stands for the loader that Glide builds for a font resource; it keeps only what it was made with.
 */
public final class CustomFontLoader implements TypeLoader {
    public final Context context;
    public final int type;

    public CustomFontLoader(Context context, int type) {
        this.context = context;
        this.type = type;
    }
}
