package unnamed;

/** Told about a source that has a new value. */
public interface i01 {
    void e(j01 source);
}
