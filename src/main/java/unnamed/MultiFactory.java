package unnamed;

/**
 * Schema description factory of the vision protobuf runtime. kind 0 (GENERATED) stands for the
 * generated message classes, of which this app holds none; kind 15 is the empty extra factory.
 * Neither supports any class.
 */
public final class MultiFactory implements SchemaInfoFactory {
    public static final MultiFactory GENERATED = new MultiFactory(0);

    public final int kind;

    public MultiFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isSupported(Class messageType) {
        return false;
    }

    @Override
    public final Object messageInfoFor(Class messageType) {
        throw new IllegalStateException("This should never be called.");
    }
}
