package unnamed;

/**
 * Stands for the items a GrowableAtomicArray holds (kotlinx.coroutines' scheduler workers).
 */
public class StoredItem {
}
