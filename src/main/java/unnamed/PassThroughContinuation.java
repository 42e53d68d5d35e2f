package unnamed;

/**
 * The result is passed to s14.b and then returned unchanged.
 */
public final class PassThroughContinuation extends hy {
    public PassThroughContinuation(gy parent, wy context) {
        super(parent, context);
    }

    @Override
    public final Object j(Object result) {
        s14.b(result);
        return result;
    }
}
