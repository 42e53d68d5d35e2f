package unnamed;

public final class ReflectionCache2 {
    public static final ReflectionCache2 instance = new ReflectionCache2();
    public static final RasterEncoder DEFAULT;

    static {
        // The result is discarded; the call forces Kotlin reflection to initialise before DEFAULT
        // is set.
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ReflectiveTarget.class).getQualifiedName();
        DEFAULT = RasterEncoder.firstInstance;
    }
}
