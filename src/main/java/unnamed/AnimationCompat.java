package unnamed;

/** An animation's settings that a Material animation task is built with; it carries none here. */
public final class AnimationCompat {
}
