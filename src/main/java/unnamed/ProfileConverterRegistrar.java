/*
 * A singleton whose accept throws the exception UiHelpers.newClassCastException builds for the
 * input; its static block passes a one-entry DataType map to ProtoHelpers.copyUnmodifiable and
 * ignores the result.
 */
package unnamed;

public final class ProfileConverterRegistrar implements AdapterContract {
    static {
        ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
                new ConstantProvider(1)));
    }

    public static final ProfileConverterRegistrar INSTANCE = new ProfileConverterRegistrar();

    @Override
    public final void accept(Object input, Object providedTypeArguments) {
        throw UiHelpers.newClassCastException(input);
    }
}
