/*
 * Wraps a java.lang.Class, and equality and hash come only from that class. toString appends a
 * note that Kotlin reflection is not available, and getKotlinClass throws NullPointerException.
 */
package unnamed;

public final class JavaClassReference implements ClassContainer {
    public final Class jClass;

    @Override
    public final boolean equals(Object other) {
        return (other instanceof JavaClassReference) && this.jClass.equals(((JavaClassReference) other).jClass);
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }

    @Override
    public final Class getKotlinClass() {
        throw null;
    }

    public JavaClassReference(Class jClass) {
        this.jClass = jClass;
    }
}
