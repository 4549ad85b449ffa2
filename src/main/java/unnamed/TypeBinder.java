/*
 * Pairs a target class with a method that wraps an object into a BindingResult.
 */
package unnamed;

public interface TypeBinder
{
    Class getTargetClass();

    BindingResult wrap(Object obj);
}
