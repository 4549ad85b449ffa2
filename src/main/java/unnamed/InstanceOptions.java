package unnamed;

/** The options a Firebase app instance is made with (the shape of FirebaseOptions); the app sets none. */
public final class InstanceOptions {
}
