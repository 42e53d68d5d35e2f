/*
 * A singleton adapter whose class load builds a four-level nested FieldMetadata record map. accept
 * always throws via UiHelpers.newClassCastException.
 */
package unnamed;

public final class ClassBindingB implements AdapterContract {

    public static final ClassBindingB INSTANCE = new ClassBindingB();

    static {
        Class<FieldMetadata> C1 = FieldMetadata.class;
        Class<FieldMetadata> C2 = FieldMetadata.class;
        Class<FieldMetadata> C3 = FieldMetadata.class;
        // Built from the inside out: BindingFactory(1) is mapped under FieldMetadata, then wrapped
        // by createFieldRecord with 2, then 3, then 4, each inside another map. C1, C2 and C3 are
        // all FieldMetadata.class.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(C3,
                        ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(C2,
                                ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(C1, new BindingFactory(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object arg1, Object arg2) {
        throw UiHelpers.newClassCastException(arg1);
    }
}
