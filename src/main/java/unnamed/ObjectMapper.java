package unnamed;

/**
 * Maps one input object to a ListenableFuture for its result.
 */
public interface ObjectMapper {
    ListenableFuture apply(Object obj);
}
