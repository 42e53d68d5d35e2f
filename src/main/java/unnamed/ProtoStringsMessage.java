/*
 * Protobuf-lite message type with three string fields and a bit field; a single default instance
 * is created and registered with the base class when the class loads.
 */
package unnamed;

// Protobuf-lite message with three string fields
public final class ProtoStringsMessage extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final ProtoStringsMessage DEFAULT_INSTANCE;
    private int bitField;
    private String first = "";
    private String second = "";
    private String third = "";

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase self) {
        // Dispatches on the method code minus one: 1 returns the byte 1, 3 a message-info builder
        // over the default instance, 4 a fresh instance, 5 a builder seeded with the default
        // instance, 6 the default instance itself; 2 and every other code return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                ProtoStringsMessage instance = DEFAULT_INSTANCE;
                return new MessageInfoBuilder(instance, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoStringsMessage();
            case 4:
                return new MessageBuilder(6, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoStringsMessage message = new ProtoStringsMessage();
        DEFAULT_INSTANCE = message;
        GeneratedMessageBase.registerDefaultInstance(ProtoStringsMessage.class, message);
    }
}
