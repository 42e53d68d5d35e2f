/*
 * Gson factory that builds an adapter only for array types, either a GenericArrayType or a Class
 * that is an array, and returns null for every other type so that Gson asks its other factories.
 */
package unnamed;

import com.google.gson.Gson;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.TypeAdapter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public class ArrayTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        Type rawType = type.type;
        boolean z = rawType instanceof GenericArrayType;
        if (z || ((rawType instanceof Class) && ((Class) rawType).isArray())) {
            // A generic array gives its generic component type and a plain array class gives its
            // component class; for example, String[] yields String.
            Type componentType = z ? ((GenericArrayType) rawType).getGenericComponentType() : ((Class) rawType).getComponentType();
            // The element adapter is looked up from the same Gson instance, and the raw component
            // class goes along with it.
            return new ArrayTypeAdapter(gson, gson.getAdapter(new TypeToken(componentType)), $Gson$Types.getRawType(componentType));
        }
        return null;
    }
}
