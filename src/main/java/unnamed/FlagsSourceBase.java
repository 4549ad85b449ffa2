package unnamed;

/** Marks a class of measurement telemetry flags. */
public interface FlagsSourceBase {
}
