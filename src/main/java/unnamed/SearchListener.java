package unnamed;

/** Marker of the kind-switched callback classes that answer searches. */
public interface SearchListener {
}
