package unnamed;

/** Supplies a setting's default value. */
public interface Defaultable {
    /** The default value. */
    Object getDefaultValue();
}
