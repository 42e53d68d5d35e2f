/*
 * Builds a SerializerHolder holding list, map and set converters under the SerializerHolder keys.
 * The holder gets the copy that MapSnapshots makes of the working map.
 */
package unnamed;

public abstract class ConfigFactory
{

    public static SerializerHolder createRegistry()
    {
        final ListConverter listContract = new ListConverter();
        final MapConverter mapContract = new MapConverter();
        final SetConverter setContract = new SetConverter();

        final RegistryMap localMap = RegistryMap.create();
        // The adapter is built around the map before any converter is put in, and the instance
        // itself is not kept.
        new CallbackAdapter2(localMap);

        localMap.put(SerializerHolder.LIST_CONVERTER, listContract);
        localMap.put(SerializerHolder.MAP_CONVERTER, mapContract);
        localMap.put(SerializerHolder.SET_CONVERTER, setContract);

        return new SerializerHolder(MapSnapshots.copyOf(localMap));
    }
}
