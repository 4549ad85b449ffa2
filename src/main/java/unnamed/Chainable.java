/*
 * Declares one method, self, whose result is itself a Chainable.
 */
package unnamed;

public interface Chainable {
    Chainable self();
}
