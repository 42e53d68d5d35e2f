/*
 * Callback with a reset signal and a result that carries a request code and an untyped payload.
 */
package unnamed;

public interface ResultListener3 {
    void onReset();

    void onResult(int requestCode, Object data);
}
