/*
 * A handler whose accept always throws what Errors.forValue builds from the first argument; its
 * static block runs once, at class load.
 */
package unnamed;

public final class ThrowingHandler implements AdapterContract {
  public static final ThrowingHandler INSTANCE = new ThrowingHandler();

  static {
    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)));
  }

  @Override
  public final void accept(Object value, Object other) {
    throw Errors.forValue(value);
  }
}
