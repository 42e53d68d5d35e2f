/*
 * Passes the same Resolver to the ForwardingSource base and keeps it in delegate, so results come
 * straight from the Resolver with the arguments unchanged.
 */
package unnamed;

/**
 * Forwards both resolve calls to the wrapped {@link Resolver}.
 */
public final class ForwardingWrapper extends ForwardingSource {

    public final Resolver delegate;

    public ForwardingWrapper(Resolver delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final ResultFuture resolve(boolean v) {
        return this.delegate.resolve(v);
    }

    @Override
    public final ResultFuture resolveWith(ResolveOptions options) {
        return delegate.resolveWith(options);
    }
}
