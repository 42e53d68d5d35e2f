package unnamed;

/**
 * Common root of the context elements and closeable resources built on it. {@link #instance} is
 * the shared key that subclasses check while they load.
 */
public abstract class BaseModel {
    public static final Object instance = new Object();
}
