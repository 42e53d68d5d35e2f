/*
 * Second singleton adapter that builds the same nested FieldMetadata records as ConverterRegistry
 * when it loads; accept rejects every input.
 */
package unnamed;

public final class ConverterRegistryAlt implements AdapterContract {
    public static final ConverterRegistryAlt INSTANCE = new ConverterRegistryAlt();

    public ConverterRegistryAlt() {
    }

    static {
        // Runs once when the class loads: a BindingFactory(1) record is wrapped in a field record
        // at level 2, then again at level 3, and the outer map is copied as unmodifiable.
        ProtoHelpers.copyUnmodifiable(
                ProtoHelpers.mapOfRecord(
                        FieldMetadata.class,
                        ProtoHelpers.createFieldRecord(
                                ProtoHelpers.mapOfRecord(
                                        FieldMetadata.class,
                                        ProtoHelpers.createFieldRecord(
                                                ProtoHelpers.mapOfRecord(
                                                        FieldMetadata.class,
                                                        new BindingFactory(1)),
                                                2)),
                                3)));
    }

    @Override
    public final void accept(Object object, Object context) {
        // Any object passed in ends the call with a ClassCastException built from that object; no
        // conversion takes place.
        throw UiHelpers.newClassCastException(object);
    }
}
