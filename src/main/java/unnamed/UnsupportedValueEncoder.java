/*
 * Rejects every value it is asked to encode: accept always throws the exception that
 * UiHelpers.newClassCastException makes from its argument. Class loading builds three nested
 * DataType-keyed maps around a ConstantProvider and hands the outer one to copyUnmodifiable.
 */
package unnamed;

public final class UnsupportedValueEncoder implements AdapterContract {


    public static final UnsupportedValueEncoder INSTANCE = new UnsupportedValueEncoder() ;

    static {

        Class<DataType> dataType = DataType.class;
        Class<DataType> dataType2 = DataType.class;
        Class<DataType> dataType3 = DataType.class;

        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(dataType3,
                        ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(dataType2,
                                ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(dataType, new ConstantProvider(1)), 2)), 3)), 4)));

    }

    @Override
    public final void accept(final Object typeMap, final Object ctx) {

        // The ctx writer is never touched, because the throw comes first.
        throw UiHelpers.newClassCastException(typeMap);

    }

}
