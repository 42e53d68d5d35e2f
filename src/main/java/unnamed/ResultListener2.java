/*
 * A single-method callback that receives an OperationResult, usable as a lambda.
 */
package unnamed;

public interface ResultListener2 {

    void onResult(OperationResult result);
}
