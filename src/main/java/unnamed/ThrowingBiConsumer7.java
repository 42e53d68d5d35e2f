/*
 * Shared singleton whose accept throws the exception built by UiHelpers.newClassCastException from
 * its first argument. Class loading runs the static block, which nests three mapOfRecord and
 * createFieldRecord levels around BindingFactory(1) and passes the result to copyUnmodifiable.
 */
package unnamed;

public final class ThrowingBiConsumer7
  implements AdapterContract
{
  public static final ThrowingBiConsumer7 INSTANCE = new ThrowingBiConsumer7();
  
  @Override
  public void accept(Object thisObj, Object argObj)
  {
    throw UiHelpers.newClassCastException(thisObj);
  }
  
  static
  {
    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)));
  }
}
