/*
 * Singleton whose accept always throws the error ErrorFactory.unexpected builds from the first
 * argument, ignoring the second; class loading also builds nested FieldMetadata records passed to
 * ProtoHelpers.copyUnmodifiable.
 */
package unnamed;

public final class ExceptionRethrower implements AdapterContract {
    public static final unnamed.ExceptionRethrower INSTANCE = new unnamed.ExceptionRethrower();

    @Override
    public final void accept(Object obj, Object th) {
        throw ErrorFactory.unexpected(obj);
    }

    static {
        Class cls = FieldMetadata.class;
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(cls, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(cls, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(cls, new BindingFactory(1)), 2)), 3)));
    }
}
