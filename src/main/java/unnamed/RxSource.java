/*
 * Base for a source whose subscribe rejects a null observer and then delegates to subscribeActual.
 */
package unnamed;

import java.util.Objects;

public abstract class RxSource {

    public RxSource() {
    }

    public abstract void subscribeActual(SourceObserver observer);

    public void subscribe(SourceObserver observer) {
        Objects.requireNonNull(observer, "observer is null");

        try {
            subscribeActual(observer);
        } catch (NullPointerException subscribeActualFailed) {
            throw subscribeActualFailed;
        } catch (Throwable subscribeActualFailed) {
            // Failures other than NullPointerException go through throwIfFatal and are then
            // rethrown wrapped in a NullPointerException with the original as cause; a
            // NullPointerException itself passes through unchanged.
            ErrorChecks.throwIfFatal(subscribeActualFailed);
            NullPointerException e = new NullPointerException("subscribeActual failed");
            e.initCause(subscribeActualFailed);
            throw e;
        }
    }
}
