package unnamed;

public final class NestedThrowingHandler implements AdapterContract {
  public static final NestedThrowingHandler INSTANCE = new NestedThrowingHandler();

  static {
    Class<DataType> type = DataType.class;
    Caches.copyUnmodifiable(
        Caches.mapOf(
            DataType.class,
            Caches.wrap(Caches.mapOf(type, new ConstantProvider(1)), 2)));
  }

  /**
   * Like ThrowingHandler, this always throws the error built from value and ignores other.
   */
  @Override
  public final void accept(Object value, Object other) {
    throw Errors.forValue(value);
  }
}
