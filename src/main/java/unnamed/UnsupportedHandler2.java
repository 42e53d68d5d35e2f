/*
 * Singleton adapter whose accept always throws a ClassCastException built from the handler, so no
 * packet is ever accepted.
 */
package unnamed;

public final class UnsupportedHandler2 implements AdapterContract {
  public static final UnsupportedHandler2 INSTANCE = new UnsupportedHandler2();

  static {
    // At class load, nests DataType maps eight levels deep, with type tokens tagged 2 to 8 around
    // an innermost ConstantProvider(1); the unmodifiable copy is not kept.
    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)), 7)),
        8)));
  }

  @Override
  public final void accept(Object handler, Object packet) {
    throw UiHelpers.newClassCastException(handler);
  }
}
