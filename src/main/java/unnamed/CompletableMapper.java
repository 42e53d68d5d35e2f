package unnamed;

/**
 * Maps one value to the next stage of a stream (the stream Function role of MultiTask, e.g. a
 * session to the import Completable of kind 29).
 */
public interface CompletableMapper {
    Object toCompletable(Object obj);
}
