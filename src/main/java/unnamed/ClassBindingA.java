/*
 * A singleton adapter that builds a copy of a FieldMetadata record map once, when the class loads.
 * accept always throws the exception that UiHelpers.newClassCastException builds from its first
 * argument.
 */
package unnamed;

public final class ClassBindingA implements AdapterContract {

    public static final ClassBindingA INSTANCE = new ClassBindingA();

    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)));
    }

    @Override
    public final void accept(Object self, Object arg) {
        throw UiHelpers.newClassCastException(self);
    }
}
