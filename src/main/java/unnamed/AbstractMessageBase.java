/*
 * Abstract base that adds no members of its own to PointUtils.
 */
package unnamed;

public abstract class AbstractMessageBase extends PointUtils {}
