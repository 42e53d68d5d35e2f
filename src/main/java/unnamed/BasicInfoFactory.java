package unnamed;

/**
 * Schema description factory of the datastore protobuf runtime. kind 0 (GENERATED) stands for the
 * generated message classes, of which this app holds none; kind 1 is the empty factory used when
 * the descriptor-based one is absent. Neither supports any class.
 */
public final class BasicInfoFactory implements LiteInfoFactory {
    public static final BasicInfoFactory GENERATED = new BasicInfoFactory(0);

    public final int kind;

    public BasicInfoFactory(int kind) {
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
