/*
 * Contract for a request that can be begun, cleared and recycled, and queried for its state.
 */
package unnamed;

public interface Request2 {
   boolean isCancelled();

   boolean isEquivalentTo(Request2 other);

   void clear();

   boolean isComplete();

   void begin();

   boolean isRunning();

   void recycle();

   boolean isResourceSet();
}
