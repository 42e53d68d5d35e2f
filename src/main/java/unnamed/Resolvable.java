package unnamed;

/** Something that hands out the data flow that resolves its value. */
public interface Resolvable {
    DataFlow getResolver();

    /** Replaces the stored value by transform(current value), suspending until it is written. */
    Object resolve(kotlin.jvm.functions.Function2 transform, kotlin.coroutines.Continuation continuation);
}
