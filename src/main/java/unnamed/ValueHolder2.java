package unnamed;

/**
 * On subscribe, calls onSubscribe and then onNext2 with the stored value, synchronously on the
 * subscribing thread.
 */
public final class ValueHolder2 extends ValueSource implements ValueSupplier {
    public final Object value;

    public ValueHolder2(Object obj) {
        this.value = obj;
    }

    @Override
    public final void subscribeObserver(Subscriber subscriber) {
        subscriber.onSubscribe(EmptyDisposable.INSTANCE);
        subscriber.onNext2(this.value);
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
