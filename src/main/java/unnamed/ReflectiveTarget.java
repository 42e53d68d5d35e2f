package unnamed;

/** A listener that receives one value and can be released afterwards. */
public interface ReflectiveTarget {
    void onValue(Object value);

    void release();
}
