package unnamed;

/**
 * Acceptor whose a() always throws a ClassCastException built from its first argument.
 */
public final class ThrowingAcceptor implements lj1 {
    public static final ThrowingAcceptor INSTANCE = new ThrowingAcceptor();
    static {
        // Builds a record for ReflectedType nested five levels deep, each level wrapping the
        // previous with field numbers 2 through 6.
        Class<ReflectedType> type1 = ReflectedType.class;
        Class<ReflectedType> type2 = ReflectedType.class;
        Class<ReflectedType> type3 = ReflectedType.class;
        Class<ReflectedType> type4 = ReflectedType.class;
        Class<ReflectedType> type5 = ReflectedType.class;
        Object value = ProtoHelpers.createFieldRecord(

                    ProtoHelpers.mapOfRecord(
                            type1,
                            new ArgFactory(1)
                    ),

                    2
                );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type2,
                        value
                ),

                3
        );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type3,
                        value
                ),

                4
        );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type4,
                        value
                ),

                5
        );
        value = ProtoHelpers.createFieldRecord(
                ProtoHelpers.mapOfRecord(
                        type5,
                        value
                ),

                6
        );
        ProtoHelpers.finishRecord(
                ProtoHelpers.mapOfRecord(
                        ReflectedType.class,
                        value
                )
        );
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw ErrorFactory.newClassCastException(obj);
    }
}
