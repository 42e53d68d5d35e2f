/*
 * Shared AdapterContract that rejects each accept call with the ClassCastException UiHelpers makes
 * for the value; class loading builds an unmodifiable metadata map.
 */
package unnamed;

public final class UnsupportedActionHandler implements AdapterContract {
	public static final UnsupportedActionHandler INSTANCE = new UnsupportedActionHandler();

	static {
		ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)));
	}

	@Override
	public void accept(Object value, Object extra) {
		throw UiHelpers.newClassCastException(value);
	}
}
