/*
 * Encoder whose accept always throws the exception from ExceptionFactory.unsupported for the given
 * value; the static initializer runs once when the class loads.
 */
package unnamed;

/**
 * Encoder that rejects every value it is given.
 */
public final class ThrowingNestedEncoder implements AdapterContract {

    public static final ThrowingNestedEncoder INSTANCE = new ThrowingNestedEncoder();

    static {
        // Nests propertiesOf and nextTag calls, starting from a BindingFactory of 1 and passing 2,
        // 3, 4 and 5 outward; the result is not kept.
        ProtoHelpers.toProperties(
            ProtoHelpers.propertiesOf(ProtoFieldTag.class,
                ProtoHelpers.nextTag(
                    ProtoHelpers.propertiesOf(ProtoFieldTag.class,
                        ProtoHelpers.nextTag(
                            ProtoHelpers.propertiesOf(ProtoFieldTag.class,
                                ProtoHelpers.nextTag(
                                    ProtoHelpers.propertiesOf(ProtoFieldTag.class,
                                        ProtoHelpers.nextTag(
                                            ProtoHelpers.propertiesOf(ProtoFieldTag.class, new BindingFactory(1)), 2)),
                                    3)),
                            4)),
                    5)));
    }

    @Override
    public void accept(Object unused, Object ctx) {
        throw ExceptionFactory.unsupported(unused);
    }
}
