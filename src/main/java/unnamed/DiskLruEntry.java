/*
 * Keeps the bookkeeping for one key of a disk LRU cache. The constructor builds, for each of the
 * cache's valueCount values, a clean file and a dirty ".tmp" file in the cache directory, and
 * sizes the lengths array to match. joinLengths turns those lengths into one space-prefixed
 * string.
 */
package unnamed;

import java.io.File;

public final class DiskLruEntry {
    public final String key;

    /** Lengths of this entry's files. */
    public final long[] lengths;

    public boolean readable;

    public com.bumptech.glide.disklrucache.DiskLruCache.Editor currentEditor;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public final DiskLruCache cache;

    public DiskLruEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
        this.cleanFiles = new File[cache.valueCount];
        this.dirtyFiles = new File[cache.valueCount];

        // Clean files are named "key.i", dirty files "key.i.tmp".
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        // This marks the length of "key." so that each pass can cut the builder back to that
        // prefix. For key "abc" and i = 1 the builder yields "abc.1", then "abc.1.tmp", and is
        // then reset to "abc.".
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache.valueCount; i++) {
            fileBuilder.append(i);
            this.cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            this.dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    /** Returns the lengths, each prefixed with a space. */
    public final String joinLengths() {
        StringBuilder builder = new StringBuilder();
        // Lengths {3, 10} give " 3 10", and an empty array gives "".
        for (long size : this.lengths) {
            builder.append(' ').append(size);
        }
        return builder.toString();
    }
}
