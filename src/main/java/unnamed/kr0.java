package unnamed;

/** A resource that is given back by close. */
public interface kr0 {
    void close();
}
