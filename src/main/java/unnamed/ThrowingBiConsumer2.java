package unnamed;

public final class ThrowingBiConsumer2 implements PairConsumer {
   public static final ThrowingBiConsumer2 INSTANCE = new ThrowingBiConsumer2();

   static {
      Class<RegisteredType> innerType = RegisteredType.class;
      Class<RegisteredType> middleType = RegisteredType.class;
      TypeRegistry.register(TypeRegistry.bind(RegisteredType.class, TypeRegistry.withIndex(TypeRegistry.bind(middleType, TypeRegistry.withIndex(TypeRegistry.bind(innerType, new TypeEntry(1)), 2)), 3)));
   }

   @Override
   public final void accept(Object value, Object other) {
      // Every call throws the failure built from the first argument, and the second argument is
      // never read.
      throw ThrowHelper.failFor(value);
   }
}
