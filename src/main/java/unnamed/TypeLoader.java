package unnamed;

/**
 * A loader that the image loader's registry hands out for one model and data type pair.
 */
public interface TypeLoader {
}
