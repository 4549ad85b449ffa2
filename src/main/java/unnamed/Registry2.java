package unnamed;

/**
 * The shared registry a library keeps in a static (CurveUtils2.sRegistry). Nothing reads it through
 * a member, so it has none.
 */
public final class Registry2 {
}
