/*
 * Holds the name and byte size of one model file, unchanged after construction. ModelPaths
 * compares that size with the length on disk, both to decide whether a model is installed and to
 * reject a short download.
 */
package unnamed;

/**
 * One file of an on-device voice model: its name in the model's folder (and on the download
 * server) and its size in bytes, which the download reports progress against and which a complete
 * copy on disk has.
 */
public final class ModelFile {

    /** File name, as stored under the model folder and served under the model's URL. */
    public final String name;

    /** Size in bytes of the complete file. */
    public final long size;

    /** A model file of this name and size. */
    public ModelFile(String name, long size) {
        this.name = name;
        this.size = size;
    }
}
