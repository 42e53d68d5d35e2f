/*
 * Singleton AdapterContract whose accept throws the ClassCastException UiHelpers builds for the
 * value; loading the class also builds an unmodifiable field-metadata map.
 */
package unnamed;

public final class UnsupportedAcceptor implements AdapterContract {
	public static final UnsupportedAcceptor INSTANCE = new UnsupportedAcceptor();

	static {
		ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)));
	}

	@Override
	public void accept(Object value, Object extra) {
		throw UiHelpers.newClassCastException(value);
	}
}
