/*
 * Single-method callback that receives a ValueObject result.
 */
package unnamed;

public interface ResultCallback7
{
    void onResult(ValueObject value);
}
