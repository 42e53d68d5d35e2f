/*
 * Delegates get to whichever Provider is currently stored in the volatile instance field.
 */
package unnamed;

public final class LazySupplier implements Provider {
    public ActivityCallbackImpl provider;
    public volatile Provider instance;

    @Override
    public final Object get() {
        return instance.get();
    }
}
