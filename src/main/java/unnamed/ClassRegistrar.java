/*
 * Singleton that builds a nested descriptor of FieldProperty entries, tagged 1 to 5, once when the
 * class first loads; its accept method never returns normally.
 */
package unnamed;

public final class ClassRegistrar implements AdapterContract {
   public static final ClassRegistrar INSTANCE = new ClassRegistrar();

   static {
      // The innermost level carries TagValue(1), and each enclosing level adds the next tag,
      // ending with 5 at the outermost.
      Class<FieldProperty> first = FieldProperty.class;
      Class<FieldProperty> second = FieldProperty.class;
      Class<FieldProperty> third = FieldProperty.class;
      Class<FieldProperty> fourth = FieldProperty.class;
      // Nests the property descriptors, each wrapped with its tag number.
      SharedHelpers.build(SharedHelpers.annotate(FieldProperty.class,
            SharedHelpers.withTag(SharedHelpers.annotate(fourth, SharedHelpers.withTag(SharedHelpers.annotate(third,
                  SharedHelpers.withTag(SharedHelpers.annotate(second, SharedHelpers.withTag(
                        SharedHelpers.annotate(first, new TagValue(1)), 2)), 3)), 4)), 5)));
   }

   @Override
   public final void accept(Object value, Object context) {
      // Every call ends by throwing the exception that castFailure builds from the value.
      throw ThrowableUtils.castFailure(value);
   }
}
