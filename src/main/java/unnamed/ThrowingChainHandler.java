/*
 * AdapterContract whose accept never returns normally, throwing what
 * ScalingHelper.newClassCastException builds from its first argument. A static initializer
 * assembles a nested ProtoHelpers value when the class loads.
 */
package unnamed;

public final class ThrowingChainHandler implements AdapterContract {
    public static final ThrowingChainHandler INSTANCE = new ThrowingChainHandler();

    static {
        // Twelve ofType calls with DataType.class alternate with eleven withIndex calls numbered 2
        // to 12, built innermost first around IntFieldCodec(1); finish is applied to the
        // outermost.
        ProtoHelpers.finish(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                ProtoHelpers.withIndex(ProtoHelpers.ofType(DataType.class,
                new IntFieldCodec(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)), 12)));
    }

    @Override // unnamed.AdapterContract
    public final void accept(Object obj, Object obj2) {
        // The second argument is never read.
        throw ScalingHelper.newClassCastException(obj);
    }
}
