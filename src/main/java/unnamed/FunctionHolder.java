package unnamed;

import io.reactivex.rxjava3.functions.Function;

/** Holds the owner of a callback; for a map stage the owner is the mapping function. */
public final class FunctionHolder {
    public Object owner;

    @SuppressWarnings("unchecked")
    public Object transform(Object value) throws Throwable {
        return ((Function<Object, Object>) owner).apply(value);
    }
}
