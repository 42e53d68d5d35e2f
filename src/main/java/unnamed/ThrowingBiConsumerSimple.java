/*
 * Shared singleton whose accept always throws the exception built from its first argument. Its
 * static block nests two mapOfRecord and createFieldRecord levels around BindingFactory(1) for
 * copyUnmodifiable.
 */
package unnamed;

public final class ThrowingBiConsumerSimple
  implements AdapterContract
{
  public static final ThrowingBiConsumerSimple INSTANCE = new ThrowingBiConsumerSimple();
  
  @Override
  public void accept(Object thisObj, Object argObj)
  {
    throw UiHelpers.newClassCastException(thisObj);
  }
  
  static
  {
    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)));
  }
}
