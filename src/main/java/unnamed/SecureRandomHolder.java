package unnamed;

import java.security.SecureRandom;

/** Shared {@link SecureRandom} instance. */
public abstract class SecureRandomHolder {

  /**
   * Created once at class load and shared by every caller.
   */
  public static final SecureRandom RANDOM = new SecureRandom();

}
