/*
 * Callback through which a failure is reported as an Exception.
 */
package unnamed;

public interface ErrorListener {
    void onError(Exception exc);
}
