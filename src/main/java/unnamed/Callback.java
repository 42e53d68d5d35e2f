/*
 * A single-method callback that is handed an OptionalValue result through onResult.
 */
package unnamed;

public interface Callback
{
    void onResult(OptionalValue optionalValue);
}
