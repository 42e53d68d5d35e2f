/*
 * Message type with no fields. A single default instance is created and registered with the base
 * class at class load, and dynamicMethod answers the base class's numbered requests from that
 * instance.
 */
package unnamed;

public final class EmptyMessage extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final EmptyMessage DEFAULT_INSTANCE;

    static {
        EmptyMessage empty = new EmptyMessage();
        DEFAULT_INSTANCE = empty;
        GeneratedMessageBase.registerDefaultInstance(EmptyMessage.class, empty);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        // The request code arrives one-based. After subtracting one, 0 returns byte 1, 2 returns
        // message info over the default instance with no objects, 3 returns a fresh instance, 4
        // returns a builder and 5 returns the shared default. A result of 1, or any other value,
        // gives null.
        int method = methodToInvoke - 1;
        if(method != 0) {
            if (method == 2) {
                return new MessageInfoBuilder(DEFAULT_INSTANCE, "", null);
            }
            if (method != 3) {
                if (method != 4) {
                    if (method != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            return new EmptyMessage();
        }
        return (byte) 1;
    }
}
