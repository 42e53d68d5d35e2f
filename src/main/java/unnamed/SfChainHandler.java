/*
 * Singleton AdapterContract whose accept always throws the exception that
 * UiHelpers.newClassCastException builds from the message. During class loading it also passes to
 * copyUnmodifiable three nested FieldMetadata mapOfRecord layers, tagged 3 and 2, around a
 * BindingFactory(1).
 */
package unnamed;

public final class SfChainHandler implements AdapterContract {
  public static final SfChainHandler INSTANCE;

  static {
    INSTANCE = new SfChainHandler();

    ProtoHelpers.copyUnmodifiable(
        ProtoHelpers.mapOfRecord(
            FieldMetadata.class,
            ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                    FieldMetadata.class,
                    ProtoHelpers.createFieldRecord(
                        ProtoHelpers.mapOfRecord(
                            FieldMetadata.class,
                            new BindingFactory(1)
                        ),
                        2
                    )
                ),
                3
            )
        )
    );
  }

  @Override
  public final void accept(Object message, Object builder) {
    throw UiHelpers.newClassCastException(message);
  }
}
