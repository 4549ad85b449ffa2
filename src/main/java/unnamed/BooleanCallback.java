/*
 * Receives one boolean each time a toggled value is reported.
 */
package unnamed;

public interface BooleanCallback
{
    void onToggled(boolean value);
}
