package unnamed;

/** Lets a record through a stream when test is true. */
public interface RecordFilter extends io.reactivex.rxjava3.functions.Predicate<Object> {
    @Override
    boolean test(Object object);
}
