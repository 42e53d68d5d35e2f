/*
 * Encoder whose accept always throws the exception from ExceptionFactory.unsupported for the given
 * value. Its static initializer builds property maps with tags 1 to 3 and does not keep the
 * result.
 */
package unnamed;

/**
 * Encoder that rejects every value it is given.
 */
public final class ThrowingEncoder implements AdapterContract {

    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    static {
        ProtoHelpers.toProperties(
            ProtoHelpers.propertiesOf(ProtoFieldTag.class,
                ProtoHelpers.nextTag(
                    ProtoHelpers.propertiesOf(ProtoFieldTag.class,
                        ProtoHelpers.nextTag(
                            ProtoHelpers.propertiesOf(ProtoFieldTag.class, new BindingFactory(1)), 2)),
                    3)));
    }

    @Override
    public void accept(Object unused, Object ctx) {
        throw ExceptionFactory.unsupported(unused);
    }
}
