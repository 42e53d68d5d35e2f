/*
 * Singleton AdapterContract whose accept always throws the exception that
 * UiHelpers.newClassCastException builds from the message.
 */
package unnamed;

public final class SfNestedHandler implements AdapterContract {
  public static final SfNestedHandler INSTANCE;

  static {
    INSTANCE = new SfNestedHandler();

    // Builds four nested FieldMetadata mapOfRecord layers around BindingFactory(1), wrapped by
    // field records tagged 2, 3 and 4 from the inside out, and passes the outer map to
    // copyUnmodifiable.
    ProtoHelpers.copyUnmodifiable(
        ProtoHelpers.mapOfRecord(
            FieldMetadata.class,
            ProtoHelpers.createFieldRecord(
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
                ),
                4
            )
        )
    );
  }

  @Override
  public final void accept(Object message, Object builder) {
    throw UiHelpers.newClassCastException(message);
  }
}
