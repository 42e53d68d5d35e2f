/*
 * Stateless singleton whose accept always throws the exception returned by
 * UiHelpers.newClassCastException for the value. Its static initializer builds nested maps through
 * ProtoHelpers and discards the result of copyUnmodifiable.
 */
package unnamed;

public final class ThrowingBiConsumer3 implements AdapterContract {
   public static final ThrowingBiConsumer3 INSTANCE = new ThrowingBiConsumer3();

   static {
      ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
            ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
            ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
            ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
            ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
            ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)));
   }

   @Override
   public final void accept(final Object value, final Object target) {
      throw UiHelpers.newClassCastException(value);
   }
}
