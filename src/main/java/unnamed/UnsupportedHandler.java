/*
 * Singleton adapter that rejects every packet: accept always throws a ClassCastException made from
 * the handler.
 */
package unnamed;

public final class UnsupportedHandler implements AdapterContract {
  public static final UnsupportedHandler INSTANCE = new UnsupportedHandler();

  static {
    // Class load builds a four-level nested map keyed by DataType, with levels tagged 1 to 4, and
    // does not keep the unmodifiable copy.
    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class,
        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)));
  }

  @Override
  public final void accept(Object handler, Object packet) {
    throw UiHelpers.newClassCastException(handler);
  }
}
