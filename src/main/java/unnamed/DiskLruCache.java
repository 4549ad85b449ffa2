package unnamed;

import java.io.File;

/** Stands for Glide's DiskLruCache (the disklrucache jar is not on the class path): the directory and value count its entries read. */
public final class DiskLruCache {
    /** Where the entries' files live. */
    public final File directory;
    /** How many values each entry holds. */
    public final int valueCount;

    public DiskLruCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /** Stands for DiskLruCache.Editor: the edit in progress on an entry. */
    public static final class Editor {
    }
}
