/*
 * Singleton PairConsumer whose accept never returns normally. Its static initializer wraps a
 * BindingFactory(1) record in field records numbered 2 up to 7 and passes the result to
 * copyUnmodifiable, discarding what it returns.
 */
package unnamed;

public final class FieldRegistryInit implements PairConsumer {
   public static final FieldRegistryInit INSTANCE = new FieldRegistryInit();

   static {
      // Nests the FieldMetadata records for levels 2 to 7.
      ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
            ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
            ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
            ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
            ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
            ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
            ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)));
   }

   @Override
   public final void accept(Object first, Object second) {
      // Always throws the exception ExceptionFactory builds from the first argument. The second
      // argument is ignored.
      throw ExceptionFactory.fromValue(first);
   }
}
