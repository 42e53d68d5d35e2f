/*
 * A ResultResolver that also creates new ResultResolvers from a context, operation and request.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ViewFactory extends ResultResolver {

    ResultResolver create(
            final CoroutineContext action,
            final int operation,
            final Request2 request
    );
}
