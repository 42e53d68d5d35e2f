/*
 * Property reference whose reflected form is computed once by computeReflected and cached in
 * delegate. equals, hashCode and toString use either that form or the owner reflection, name,
 * signature and receiver. isLocal is always false from this constructor, so computeReflected
 * always goes through the cached delegate.
 */
package unnamed;

public abstract class ReflectiveProperty extends ReflectedMember implements PropertyAccessor {
    public final boolean isLocal;

    public ReflectiveProperty(Object obj, Class cls, String str, String str2) {
        super(obj, cls, str, str2, true);
        this.isLocal = false;
    }

    public final MemberReference computeReflected() {
        if (this.isLocal) {
            return this;
        }
        MemberReference reflectionTarget = this.delegate;
        if (reflectionTarget != null) {
            return reflectionTarget;
        }
        MemberReference computeDelegate = computeDelegate();
        this.delegate = computeDelegate;
        return computeDelegate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReflectiveProperty) {
            ReflectiveProperty reflectiveProperty = (ReflectiveProperty) obj;
            return getReflection().equals(reflectiveProperty.getReflection()) && this.name.equals(reflectiveProperty.name) && this.signature.equals(reflectiveProperty.signature) && NullCheckSupport.areEqual(this.receiver, reflectiveProperty.receiver);
        }
        // Any other PropertyAccessor is compared with the reflected form, leaving equality to that
        // object's equals.
        if (obj instanceof PropertyAccessor) {
            return obj.equals(computeReflected());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash. Equal objects still hash alike because equals
        // requires matching owner, name and signature.
        return this.signature.hashCode() + ((this.name.hashCode() + (getReflection().hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        MemberReference computeReflected = computeReflected();
        if (computeReflected != this) {
            return computeReflected.toString();
        }
        return StringConcat.build(new StringBuilder("property "), this.name, " (Kotlin reflection is not available)");
    }
}
