/*
 * Callback that receives a UseCaseConfig result through its single method.
 */
package unnamed;

public interface ResultListener4 {

    void onResult(UseCaseConfig result);
}
