/*
 * Static helpers for resource messages. They cover building ValueMaps that describe a resource,
 * creating a PagedResultIterator, and converting data-type codes to and from text names.
 * parseDataType relies on typeName, so both must give the same name for each code in
 * StringUtil.values(15).
 */
package unnamed;

public abstract class ResourceHelper {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
        new Long(0L);
    }

    public static ValueMap createResourceInfo(String resourceName, String str, int timeout, Version version, String filter) {
        ValueMap version2 = new ValueMap();
        // The str argument is stored as ResourceName and the resourceName argument as
        // ResourceType.
        version2.putString("ResourceName", str);
        version2.putString("ResourceType", resourceName);
        ProtoHelpers.addIntAndStringEntries(timeout, version2, "ResourceTimeout", "ResourceDescription", filter);
        // A null version leaves out the AppVersion struct entirely.
        if (version != null) {
            ValueMap create = new ValueMap();
            // Each field goes under the key one step along: major becomes baseAppVersion, minor
            // becomes majorVersion, build becomes minorVersion and revision becomes patchVersion.
            // putInteger takes the value first and the key second.
            create.putInteger(version.major, "baseAppVersion");
            create.putInteger(version.minor, "majorVersion");
            create.putInteger(version.build, "minorVersion");
            create.putInteger(version.revision, "patchVersion");
            version2.putStruct(create, "AppVersion");
        }
        return version2;
    }

    public static PagedResultIterator createRequest(ValueMap client, String iteratorId, SerialCipher service) {
        PagedResultIterator iterator = new PagedResultIterator();
        // The iterator starts at index -1 and is returned without calling the service.
        iterator.index = -1;
        iterator.client = client;
        iterator.iteratorId = iteratorId;
        iterator.service = service;
        return iterator;
    }

    /**
     * Searches the codes from StringUtil.values(15) in order, comparing the text with each
     * typeName while ignoring case, so "pingrequest" finds the code named PingRequest. Matching
     * ignores case, so the lower-case releaseResource spelling still parses. When nothing matches,
     * a checked Exception naming the text is thrown.
     */
    public static int parseDataType(String dataType) throws Exception {
        for (int i = 0; i < StringUtil.values(15).length; i++) {
            if (dataType.equalsIgnoreCase(typeName(StringUtil.values(15)[i]))) {
                return StringUtil.values(15)[i];
            }
        }
        throw new Exception("Nierozpoznany typ danych: ".concat(dataType));
    }

    /**
     * Looks up the name in two steps, first by StringUtil.ordinal(dataType). Ordinal 14 gives
     * StopServer, and ordinals 1 to 7 give fixed names without reading dataType; for example,
     * ordinal 3 gives PingResponse.
     */
    public static String typeName(int dataType) {
        int ordinal = StringUtil.ordinal(dataType);
        if (ordinal != 14) {
            switch (ordinal) {
                case 1:
                    return "RegisterResource";
                case 2:
                    return "PingRequest";
                case 3:
                    return "PingResponse";
                case 4:
                    return "LockResource";
                case 5:
                    return "releaseResource";
                case 6:
                    return "UdrData";
                case 7:
                    return "CloseConnection";
                // Any other ordinal, such as 0 or 8 to 13, falls back to the raw dataType value,
                // so dataType 9 gives Result.
                default: {
                    String name;
                    switch (dataType) {
                        case 1:
                            name = "None";
                            break;
                        case 2:
                            name = "RegisterResource";
                            break;
                        case 3:
                            name = "PingRequest";
                            break;
                        case 4:
                            name = "PingResponse";
                            break;
                        case 5:
                            name = "LockResource";
                            break;
                        case 6:
                            name = "ReleaseResource";
                            break;
                        case 7:
                            name = "UdrData";
                            break;
                        case 8:
                            name = "CloseConnection";
                            break;
                        case 9:
                            name = "Result";
                            break;
                        case 10:
                            name = "Response";
                            break;
                        case 11:
                            name = "Message";
                            break;
                        case 12:
                            name = "IteratorData";
                            break;
                        case 13:
                            name = "NextIteratorData";
                            break;
                        case 14:
                            name = "IteratorResponse";
                            break;
                        case 15:
                            name = "StopServer";
                            break;
                        default:
                            // throw null raises a NullPointerException for raw values outside 1 to
                            // 15.
                            throw null;
                    }
                    return name;
                }
            }
        }
        return "StopServer";
    }
}
