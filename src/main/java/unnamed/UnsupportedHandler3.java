/*
 * Singleton adapter whose accept always throws a ClassCastException from the handler; its static
 * block copies a one-level DataType map.
 */
package unnamed;

public final class UnsupportedHandler3 implements AdapterContract {
  public static final UnsupportedHandler3 INSTANCE = new UnsupportedHandler3();

  static {
    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
  }

  @Override
  public final void accept(Object handler, Object packet) {
    throw UiHelpers.newClassCastException(handler);
  }
}
