package unnamed;

/**
 * Receiver of the handwriting input view's recognition results. The handwriting keyboard panel
 * is the one implementation; the view hands it each candidate list.
 */
public interface RecognitionListener {
}
