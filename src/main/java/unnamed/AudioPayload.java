package unnamed;

/** The audio that a TimedSample carries; TimedSample only holds it, so it has no members yet. */
public interface AudioPayload {
}
