package unnamed;

/** Marks a class of measurement integration flags. */
public interface FlagGroup {
}
