/*
 * Forwards each emitted value either unchanged or through the transform.
 */
package unnamed

/**
 * Passes each value on to [downstream], through [transform] when there is one (ContentHolder's
 * operator kinds collect their upstream with it). [kind] says which operator built it.
 */
class ForwardingCollector(
    @JvmField val downstream: ValueCollector,
    @JvmField val transform: CollectorTransform?,
    @JvmField val kind: Int
) : ValueCollector {

    override suspend fun emit(value: Any?) {
        // Without a transform, the value goes straight to downstream. With one, the transform
        // decides what, if anything, reaches downstream; kind has no effect on emit.
        if (transform == null) {
            downstream.emit(value)
        } else {
            transform.transform(downstream, value)
        }
    }
}
