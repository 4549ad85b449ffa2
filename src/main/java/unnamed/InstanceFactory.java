/*
 * One-method interface: each construct call returns the object that reading then fills.
 */
package unnamed;

/**
 * Stands for Gson's ObjectConstructor: makes the empty instance that reading fills.
 */
public interface InstanceFactory {

    Object construct();
}
