package unnamed;

/** An entry known by its name, such as a file in an archive. */
public interface NamedEntry {
    String name();
}
