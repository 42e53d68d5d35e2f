/*
 * Serves as a base for serializable references to a named member of ownerClass, optionally bound
 * to a receiver. Subclasses supply the resolved MemberReference through computeDelegate.
 */
package unnamed;

import java.io.Serializable;

public abstract class ReflectedMember implements MemberReference, Serializable {
    /**
     * Because delegate is transient, serialization skips it.
     */
    public transient MemberReference delegate;
    public final Object receiver;
    public final Class ownerClass;
    public final String name;
    public final String signature;
    public final boolean useKotlinReflection;

    public ReflectedMember(Object receiver, Class ownerClass, String name, String signature, boolean useKotlinReflection) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.useKotlinReflection = useKotlinReflection;
    }

    public final ClassInfo getReflection() {
        // With useKotlinReflection the owner class is wrapped in a new ClassReference; otherwise
        // kClassOf resolves it.
        if (this.useKotlinReflection) {
            ReflectionSupport.factory.getClass();
            return new ClassReference(this.ownerClass);
        }
        return ReflectionSupport.kClassOf(this.ownerClass);
    }

    public abstract MemberReference computeDelegate();
}
