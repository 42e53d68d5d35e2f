/*
 * Shared single instance whose accept always throws the ClassCastException built from its first
 * argument. Loading the class also builds nested ProtoHelpers record maps over FieldMetadata.
 */
package unnamed;

public final class ThrowingBiConsumer implements AdapterContract {

	public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

	static {
		Class<FieldMetadata> innerClass = FieldMetadata.class;
		Class<FieldMetadata> middleClass = FieldMetadata.class;
		ProtoHelpers.copyUnmodifiable(
			ProtoHelpers.mapOfRecord(
				FieldMetadata.class,
				ProtoHelpers.createFieldRecord(
					ProtoHelpers.mapOfRecord(
						middleClass,
						ProtoHelpers.createFieldRecord(
							ProtoHelpers.mapOfRecord(innerClass, new BindingFactory(1)), 2
						)
					),
					3
				)
			)
		);
	}

	@Override
	public final void accept(Object first, Object second) {
		// The second argument is never read.
		throw UiHelpers.newClassCastException(first);
	}
}
