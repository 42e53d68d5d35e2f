/*
 * Singleton adapter whose accept call always throws a ClassCastException built from the given
 * object.
 */
package unnamed;

public final class ConverterRegistry implements AdapterContract {
  public static final ConverterRegistry INSTANCE;

  static {
    INSTANCE = new ConverterRegistry();
    // Builds three levels of nested FieldMetadata records, innermost a BindingFactory with
    // argument 1 wrapped at levels 2 and 3, and copies the result as unmodifiable.
    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
    ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
    ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)));
  }

  @Override
  public final void accept(Object object, Object context) {
    throw UiHelpers.newClassCastException(object);
  }
}
