package unnamed

/**
 * Writes a data store's new value to its storage (UpdateHolder.updateData persists before it
 * replaces the held value).
 */
interface Transform {
    /** Persists [value]; throws when writing fails, so the held value stays as it was. */
    suspend fun persist(value: Any?)
}
