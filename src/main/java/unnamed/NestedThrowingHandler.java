/*
 * A handler whose accept always throws the error Errors.forValue builds from the first argument
 * and ignores the second. Its static block runs once, when the class loads, and nests a
 * DataType-keyed map inside a type token.
 */
package unnamed;

public final class NestedThrowingHandler implements AdapterContract {
  public static final NestedThrowingHandler INSTANCE = new NestedThrowingHandler();

  static {
    Class<DataType> type = DataType.class;
    ProtoHelpers.copyUnmodifiable(
        ProtoHelpers.mapOf(
            DataType.class,
            ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(type, new ConstantProvider(1)), 2)));
  }

  @Override
  public final void accept(Object value, Object other) {
    throw Errors.forValue(value);
  }
}
