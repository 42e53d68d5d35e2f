/*
 * Singleton AdapterContract whose accept always throws a ClassCastException built from its first
 * argument. Its static block builds an unmodifiable nested map keyed by DataType.
 */
package unnamed;

public final class SingletonRejecter implements AdapterContract {

   public static final SingletonRejecter INSTANCE = new SingletonRejecter();

   static {
      Class innerKey = DataType.class;
      Class middleKey = DataType.class;
      Class outerKey = DataType.class;
      ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(outerKey, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(middleKey, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(innerKey, new ConstantProvider(1)), 2)), 3)), 4)));
   }

   @Override
   public final void accept(Object first, Object second) {
      throw UiHelpers.newClassCastException(first);
   }
}
