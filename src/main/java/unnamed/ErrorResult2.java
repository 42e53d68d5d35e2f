package unnamed;

public final class ErrorResult2 extends TaggedBase {
    public final Throwable throwable;

    public ErrorResult2(Throwable throwable) {
        super(Integer.MAX_VALUE);
        // getClass() rejects a null throwable with NullPointerException.
        throwable.getClass();
        this.throwable = throwable;
    }
}
