/*
 * Holds the cache directory and the number of values per entry, both fixed at construction, for
 * the cache's entries to read.
 */
package unnamed;

import java.io.File;

/** Stands for Glide's DiskLruCache as its entries see it: the directory and value count, which the real class keeps private. */
public final class DiskLruCache {
    /** Where the entries' files live. */
    public final File directory;
    /** How many values each entry holds. */
    public final int valueCount;

    public DiskLruCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }
}
