package unnamed;

/** A callback that accepts one value (androidx.core.util.Consumer). */
public interface Consumer2 extends androidx.core.util.Consumer<Object> {
}
