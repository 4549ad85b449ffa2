package unnamed

/**
 * An update of a data store's value (UpdateHolder.updateData): maps the current value to the new
 * one.
 */
interface Scope2 {
    /** Returns the new value made from [value], the current one. */
    suspend operator fun invoke(value: Any?): Any?
}
