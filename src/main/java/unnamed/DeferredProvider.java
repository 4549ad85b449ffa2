/*
 * Wraps a Provider that may be set later. subscribe passes the current delegate to the consumer
 * unless it is still the UNINITIALIZED sentinel, in which case the consumer joins the pending
 * chain under the object lock.
 */
package unnamed;

public final class DeferredProvider implements Provider {
  public static final ListenerFactory DEFAULT_FACTORY = new ListenerFactory(7);
  public static final SentinelProvider UNINITIALIZED = new SentinelProvider(5);
  public volatile Provider delegate;
  public Consumer pending;

  public DeferredProvider(ListenerFactory p, Provider d) {
    pending = p;
    delegate = d;
  }

  public final void subscribe(Consumer consumer) {
    Provider temp = delegate;
    if (temp != UNINITIALIZED) {
      consumer.handle(temp);
      return;
    }

    Provider provider = null;
    synchronized (this) {
      // The delegate is read again under the lock because it may have been set after the unlocked
      // check.
      temp = delegate;
      if (temp != UNINITIALIZED)
        provider = temp;
      else
        pending = new ListenerChain(5, pending, consumer);
    }

    if (provider != null)
      consumer.handle(temp);
  }

  @Override
  public final Object get() {
    return delegate.get();
  }
}
