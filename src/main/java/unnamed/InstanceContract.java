package unnamed;

/** Marks a Firebase app instance kept in InstanceRegistry. */
public interface InstanceContract {
}
