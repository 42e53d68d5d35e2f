/*
 * An adapter whose accept never returns normally: it throws whatever
 * UiHelpers.newClassCastException builds from the first argument.
 */
package unnamed;

public final class ErrorThrower2 implements AdapterContract {

    public static final ErrorThrower2 INSTANCE = new ErrorThrower2();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw UiHelpers.newClassCastException(obj);
    }

    static {
        // Runs once at class load, after INSTANCE is set. It nests seven mapOf calls keyed by
        // DataType.class around ConstantProvider(1), wrapping each outer level with
        // createTypeToken and the next number from 2 to 7.
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, ProtoHelpers.createTypeToken(ProtoHelpers.mapOf(DataType.class, new ConstantProvider(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
}
