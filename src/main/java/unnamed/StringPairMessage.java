/*
 * Message type holding two strings, read through getFirst and getSecond. A single default instance
 * is created and registered with GeneratedMessageBase when the class loads. dynamicMethod answers
 * the base class's requests by numeric code: the initialization flag, schema info, a new instance,
 * a builder, the default instance, or an update of the flag.
 */
package unnamed;

public final class StringPairMessage extends GeneratedMessageBase implements MessageAccessor {
    private static final StringPairMessage DEFAULT_INSTANCE;

    // Field names are resolved reflectively by the message schema
    private int zzd;
    private String zze = "";
    private String zzf = "";
    /**
     * Starts at 2. The default branch of dynamicMethod overwrites it with 1 when given a non-null
     * argument and with 0 when given null.
     */
    private byte memoizedIsInitialized = 2;

    static {
        StringPairMessage defaultInstance = new StringPairMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefault(StringPairMessage.class, defaultInstance);
    }

    public static StringPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getFirst() {
        return this.zze;
    }

    public final String getSecond() {
        return this.zzf;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        Object messageInfo;
        // Codes are shifted by one: 1 returns the flag, 3 schema info, 4 a new empty message, 5 a
        // builder and 6 the default instance. Any other code, including 2, sets the flag and
        // returns null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", ""};
                messageInfo = new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
                break;
            case 3:
                messageInfo = new StringPairMessage();
                break;
            case 4:
                messageInfo = new MessageBuilder(5, DEFAULT_INSTANCE);
                break;
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = generatedMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
        }
        return messageInfo;
    }
}
