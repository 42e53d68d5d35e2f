package unnamed;

public final class ReflectionCache2 {
    public static final ReflectionCache2 instance = new ReflectionCache2();
    public static final RasterEncoder DEFAULT;

    static {
        // The result is discarded; the call forces ReflectionProvider to initialise before DEFAULT
        // is set.
        ReflectionProvider.kClassOf(ReflectiveTarget.class).getQualifiedName();
        DEFAULT = RasterEncoder.firstInstance;
    }
}
