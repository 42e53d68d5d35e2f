package unnamed;

/** Told about each camera frame before it is analysed. */
public interface mb {
    void b(me frame);
}
