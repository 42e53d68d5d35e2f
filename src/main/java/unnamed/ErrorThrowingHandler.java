package unnamed;

public final class ErrorThrowingHandler implements AdapterContract {
    public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

    @Override
    public final void accept(Object p1, Object dest) {
        // Every call throws, built from the first argument; dest is never read.
        throw UiHelpers.newClassCastException(p1);
    }

    static {
        // Runs once at class load, building a nested property chain with tags 2 and 3.
        Class<AnnotatedTarget> cls = AnnotatedTarget.class;
        Class<AnnotatedTarget> cls2 = AnnotatedTarget.class;
        ConstantProvider constantProvider = new ConstantProvider(1);
        ProtoHelpers.build(ProtoHelpers.withProperty(AnnotatedTarget.class, ProtoHelpers.withTag(ProtoHelpers.withProperty(cls2, ProtoHelpers.withTag(ProtoHelpers.withProperty(cls, constantProvider), 2)), 3)));
    }
}
