package unnamed;

/** A step of a reactive stream that maps each value (apply_2) to a new value or stream. */
public interface StreamFunction extends io.reactivex.rxjava3.functions.Function<Object, Object> {
    Object apply_2(Object value);

    @Override
    default Object apply(Object value) {
        return apply_2(value);
    }
}
