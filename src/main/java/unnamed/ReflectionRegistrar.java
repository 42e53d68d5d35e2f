/*
 * Exposes a singleton AdapterContract whose accept never succeeds. Its static initializer runs
 * once at class load and builds a chain of FieldMetadata records nested around a BindingFactory,
 * which is then passed to copyUnmodifiable.
 */
package unnamed;

public final class ReflectionRegistrar implements AdapterContract {
   public static final ReflectionRegistrar INSTANCE =
      new ReflectionRegistrar();
   /**
    * Never returns normally: every call throws the exception built from c, and d is ignored.
    */
   @Override
   public final void accept(Object c, Object d) {
      throw UiHelpers.newClassCastException(c);
   }

   static {
      // Runs once at class load, nesting records for FieldMetadata numbered 2 through 9 around
      // BindingFactory(1), innermost first.
      ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class,
            ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
               ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                  ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                     ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class,
                        ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, ProtoHelpers.createFieldRecord(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)),
                  8)), 9)));
   }
}
