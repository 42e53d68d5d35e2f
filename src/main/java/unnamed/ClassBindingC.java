/*
 * A singleton adapter whose class load builds a two-level FieldMetadata record map, with
 * createFieldRecord level 2 around BindingFactory(1). accept always throws via
 * UiHelpers.newClassCastException.
 */
package unnamed;

public final class ClassBindingC implements AdapterContract {

    public static final ClassBindingC INSTANCE = new ClassBindingC();

    static {
        Class<FieldMetadata> C1 = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(C1, new BindingFactory(1)), 2)));
    }

    @Override
    public final void accept(Object arg1, Object arg2) {
        throw UiHelpers.newClassCastException(arg1);
    }
}
