package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Checks a request amount: it must be positive. A bad amount is reported to RxJavaPlugins.
 */
public final class RequestValidator {
    private RequestValidator() {
    }

    public static boolean validate(long n) {
        if (n <= 0L) {
            RxJavaPlugins.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }

    public static boolean isValid(long n) {
        return validate(n);
    }
}
