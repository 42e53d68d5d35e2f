package unnamed;

/** Providers that create their value once and hand out the same value afterwards. */
public final class CachingProviders {
    private CachingProviders() {
    }

    /** A provider that asks delegate once (under a lock) and keeps the value. */
    public static LazyValue cached(final LazyValue delegate) {
        if (delegate instanceof CachedValue) {
            return delegate;
        }
        return new CachedValue(delegate);
    }

    private static final class CachedValue implements LazyValue {
        private static final Object UNSET = new Object();
        private LazyValue delegate;
        private volatile Object value = UNSET;

        CachedValue(LazyValue delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object get() {
            Object result = this.value;
            if (result == UNSET) {
                synchronized (this) {
                    result = this.value;
                    if (result == UNSET) {
                        result = this.delegate.get();
                        this.value = result;
                        // The delegate is not needed any more.
                        this.delegate = null;
                    }
                }
            }
            return result;
        }
    }
}
