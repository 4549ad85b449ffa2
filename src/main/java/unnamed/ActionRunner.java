/*
 * Declares a single no-argument run method, so a lambda can supply the action.
 */
package unnamed;

/** The action that an ActionClickListener2 runs on each click. */
public interface ActionRunner {
    void run();
}
