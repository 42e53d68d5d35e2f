/*
 * Singleton AdapterContract whose accept always throws; loading calls copyUnmodifiable on one
 * FieldMetadata record holding BindingFactory(1).
 */
package unnamed;

public final class SfClassHandler implements AdapterContract {
  public static final SfClassHandler INSTANCE;

  static {
    INSTANCE = new SfClassHandler();

    ProtoHelpers.copyUnmodifiable(
        ProtoHelpers.mapOfRecord(
            FieldMetadata.class,
            new BindingFactory(1)
        )
    );
  }

  @Override
  public final void accept(Object message, Object builder) {
    throw UiHelpers.newClassCastException(message);
  }
}
