/*
 * Provides a singleton adapter whose accept always throws. Its static block registers a nested
 * type descriptor for RecordType when the class is first loaded.
 */
package unnamed;

public final class UnsupportedConsumer implements AdapterContract {
    public static final UnsupportedConsumer INSTANCE = new UnsupportedConsumer();

    static {
        Class<RecordType> innerType = RecordType.class;
        Class<RecordType> middleType = RecordType.class;
        // Registration happens once per class load, before INSTANCE can be used.
        TypeDescriptors.register(TypeDescriptors.of(RecordType.class, TypeDescriptors.nested(TypeDescriptors.of(middleType, TypeDescriptors.nested(TypeDescriptors.of(innerType, new BindingFactory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object target, Object value) {
        // This always throws, with the exception built from the target.
        throw UiHelpers.unsupportedOperation(target);
    }
}
