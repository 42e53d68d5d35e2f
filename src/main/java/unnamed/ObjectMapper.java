/*
 * Function type that maps any object to a ListenableFuture result.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface ObjectMapper extends FutureFunction {
    ListenableFuture apply(Object obj);
}
