package unnamed;

/** Marker of the merged callback classes that answer searches. */
public interface SearchListener {
}
