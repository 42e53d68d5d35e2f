/*
 * A shared singleton adapter whose accept throws the ClassCastException built from its first
 * argument.
 */
package unnamed;

public final class ThrowOnErrorHandlerTwo implements AdapterContract {
    public static final ThrowOnErrorHandlerTwo INSTANCE = new ThrowOnErrorHandlerTwo();

    static {
        Class<DataType> kClass = DataType.class;
        // Two levels: an inner map from DataType.class to ConstantProvider(1), wrapped by
        // createTypeToken with 2 inside an outer map on the same key.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(kClass, new ConstantProvider(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }
}
