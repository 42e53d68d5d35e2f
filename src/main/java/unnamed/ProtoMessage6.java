/*
 * Message class with no declared fields. One default instance is registered at class load, and
 * dispatchMethod answers the runtime's numbered requests.
 */
package unnamed;

public final class ProtoMessage6 extends GeneratedMessageBase implements ProtoMessageContract {
    private static final ProtoMessage6 DEFAULT_INSTANCE = new ProtoMessage6();
    private RepeatedField unknownFields = EmptyRepeatedFields.EMPTY;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage6.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Requests are numbered from 1: 1 returns byte 1, 3 the message info, 4 a new instance, 5
        // a parser, and 6 the default instance. Request 2 and any other number return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageInfoBuilder(DEFAULT_INSTANCE, "", new Object[]{"", RepeatedEntry.class});
            case 3:
                return new ProtoMessage6();
            case 4:
                return new DefaultInstanceParser(1, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
