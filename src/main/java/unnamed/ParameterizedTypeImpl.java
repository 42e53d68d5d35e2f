/*
 * Immutable ParameterizedType built from an owner type, a raw class and type arguments, each
 * canonicalized through Gson's $Gson$Types. equals delegates to $Gson$Types.equals, so an instance
 * can match any other ParameterizedType implementation with the same parts. hashCode combines the
 * same three parts, and Serializable lets the type value itself be serialized.
 */
package unnamed;

import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type type0, Class type1, Type... typeArr) {
        Objects.requireNonNull(type1);
        // An inner class, meaning a nested class that is not static, needs an owner type, so a
        // null owner for it fails here. Top-level and static nested classes may have a null owner.
        if (type0 == null && !Modifier.isStatic(type1.getModifiers()) && type1.getDeclaringClass() != null) {
            Assertions.fail(type1, "Must specify owner type for ");
            throw null;
        }
        this.ownerType = type0 != null ? $Gson$Types.canonicalize(type0) : null;
        this.rawType = $Gson$Types.canonicalize(type1);
        // The arguments are cloned, so later changes to the caller's array do not reach this type.
        // Each one must be non-null and not primitive: List<int> is rejected with
        // IllegalArgumentException while List<Integer> passes. Each is then replaced by its
        // canonical form.
        this.typeArguments = (Type[]) typeArr.clone();
        int length = this.typeArguments.length;
        for (int i = 0; i < length; i++) {
            Objects.requireNonNull(this.typeArguments[i]);
            if (this.typeArguments[i] instanceof Class && ((Class) this.typeArguments[i]).isPrimitive()) throw new IllegalArgumentException();
            this.typeArguments[i] = $Gson$Types.canonicalize(this.typeArguments[i]);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ParameterizedType) && $Gson$Types.equals(this, (ParameterizedType) obj);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        // A copy is returned so callers cannot change the internal array.
        return (Type[]) this.typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    @Override
    public final int hashCode() {
        // Argument, raw and owner hashes are XORed, with a null owner contributing 0.
        int hashCode = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Type type = this.ownerType;
        return hashCode ^ (type != null ? type.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // With no arguments only the raw type is printed. Map with String and Integer prints
        // "java.util.Map<java.lang.String, java.lang.Integer>". The capacity (length+1)*30 is only
        // a starting size for the builder.
        int length = this.typeArguments.length;
        if (length == 0) {
            return $Gson$Types.typeToString(this.rawType);
        }
        StringBuilder sb = new StringBuilder((length + 1) * 30);
        sb.append($Gson$Types.typeToString(this.rawType));
        sb.append("<");
        sb.append($Gson$Types.typeToString(this.typeArguments[0]));
        for (int i = 1; i < length; i++) {
            sb.append(", ");
            sb.append($Gson$Types.typeToString(this.typeArguments[i]));
        }
        sb.append(">");
        return sb.toString();
    }
}
