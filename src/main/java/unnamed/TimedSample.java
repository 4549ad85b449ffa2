/*
 * Holds one audio payload with its start time and duration in milliseconds, plus a flag marking it
 * final; every field is set once.
 */
package unnamed;

public final class TimedSample {
  public final AudioPayload payload;
  public final long timestampMillis;
  public final long durationMillis;
  public final boolean isFinal;

  public TimedSample(
      long timestampMillis, long durationMillis, boolean isFinal, AudioPayload payload) {
    this.timestampMillis = timestampMillis;
    this.durationMillis = durationMillis;
    this.isFinal = isFinal;
    this.payload = payload;
  }
}
