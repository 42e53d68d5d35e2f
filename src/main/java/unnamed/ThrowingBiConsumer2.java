/*
 * Singleton AdapterContract whose accept throws the exception built by
 * UiHelpers.newClassCastException from the first argument; its static block uses ProtoHelpers to
 * build nested maps keyed by DataType, with type tokens 3 and 2 and a ConstantProvider(1) at the
 * core.
 */
package unnamed;

public final class ThrowingBiConsumer2 implements AdapterContract {
   public static final ThrowingBiConsumer2 INSTANCE = new ThrowingBiConsumer2();

   static {
      Class<DataType> innerType = DataType.class;
      Class<DataType> middleType = DataType.class;
      ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(middleType, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(innerType, new ConstantProvider(1)), 2)), 3)));
   }

   @Override
   public final void accept(Object value, Object other) {
      throw UiHelpers.newClassCastException(value);
   }
}
