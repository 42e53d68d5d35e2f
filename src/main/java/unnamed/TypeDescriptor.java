package unnamed;

import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;

/** A type to make instances of: the declared type and its raw class. */
public final class TypeDescriptor {
    public final Type type;
    public final Class rawType;

    public TypeDescriptor(Type type) {
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = $Gson$Types.getRawType(this.type);
    }
}
