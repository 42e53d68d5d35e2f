package unnamed;

/** The stream of stored values of a data store; each collection emits the current value first. */
public interface DataFlow extends ResultResolver {
}
