/*
 * Abstract base whose constructor hands null and zero to its superclass constructor.
 */
package unnamed;

public abstract class BaseStubImpl extends BaseStub implements StubContract {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BaseStubImpl() {
        super(null, 0);
    }
}
