/*
 * Callback interface with one method that receives a result as Object.
 */
package unnamed;

public interface ResultListener {

    void onResult(final Object result);
}
