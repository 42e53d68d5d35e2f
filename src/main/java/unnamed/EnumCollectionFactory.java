/*
 * Creates an empty EnumMap or EnumSet for a declared generic type. kind 0 produces an EnumMap, and
 * any other kind produces an EnumSet. The enum class comes from the first actual type argument of
 * the parameterized type, and a raw or non-class argument goes to Checks.failWithValue.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class EnumCollectionFactory implements CollectionFactory
{
    public final Type type;
    /**
     * 0 selects EnumMap; every other value, not only 1, selects EnumSet.
     */
    public final int kind;

    public EnumCollectionFactory(Type type, int kind)
    {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public final Object create()
    {
        int kind = this.kind;
        Type type = this.type;
        switch (kind)
        {
            case 0:
                // Raw types carry no type argument, so there is nothing to take the enum class
                // from.
                if (!(type instanceof ParameterizedType))
                {
                    Checks.failWithValue(type, "Invalid EnumMap type: ");
                    return null;
                }
                // For EnumMap<Color, String> this is Color.class, giving new EnumMap(Color.class).
                Type actualTypeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A wildcard or type variable such as EnumMap<K, V> is not a Class and is
                // rejected.
                if (actualTypeArgument instanceof Class)
                {
                    return new EnumMap((Class) actualTypeArgument);
                }
                Checks.failWithValue(type, "Invalid EnumMap type: ");
                return null;
            default:
                if (!(type instanceof ParameterizedType))
                {
                    Checks.failWithValue(type, "Invalid EnumSet type: ");
                    return null;
                }
                Type actualTypeArgument2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (actualTypeArgument2 instanceof Class)
                {
                    return EnumSet.noneOf((Class) actualTypeArgument2);
                }
                Checks.failWithValue(type, "Invalid EnumSet type: ");
                return null;
        }
    }
}
