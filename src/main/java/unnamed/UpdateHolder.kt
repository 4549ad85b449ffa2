package unnamed

class UpdateHolder(

    val store: Store,
    val initializer: Initializer,
    val holder: Holder,
    val transform: Transform
) {

    // Applies scope to the current value while the store is locked and persists the result if it changed.
    // Throws an IllegalStateException once initialization is complete.
    suspend fun updateData(scope: Scope2): Any? {
        store.lock()
        try {
            if (initializer.completed) {
                throw IllegalStateException(
                    "InitializerApi.updateData should not be called after initialization" +
                        " is complete."
                )
            }

            val newData = scope(holder.value)

            // Persist runs before the assignment, so if persist throws, holder.value keeps the old
            // value. An equal result skips both.
            if (newData != holder.value) {
                transform.persist(newData)
                holder.value = newData
            }

            return holder.value
        } finally {
            // Runs on every exit, including the completed-state throw and any exception from
            // scope, so the lock is always released.
            store.unlock(null)
        }
    }
}
