package unnamed;

/**
 * A source of bytes an image loader can read from (marker of the shape of Glide's DataFetcher).
 */
public interface DataSource {
}
