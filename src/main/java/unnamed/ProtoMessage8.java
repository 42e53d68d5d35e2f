/*
 * Message type whose dynamicMethod hands out its shared default instance, fresh instances,
 * builders and the message info used to describe it.
 */
package unnamed;

public final class ProtoMessage8 extends GeneratedMessageBase implements MessageLiteOrBuilder
{
    private static final ProtoMessage8 DEFAULT_INSTANCE;
    private Object value_;
    private int valueCase_ = 0;
    
    static {
        registerDefaultInstance(ProtoMessage8.class, DEFAULT_INSTANCE = new ProtoMessage8());
    }
    
    @Override
    public final Object dynamicMethod(final int n, final GeneratedMessageBase generatedMessageBase) {
        // Dispatch is on n - 1. For example, n = 6 gives case 5 and the shared default instance, n
        // = 1 gives case 0 and the byte 1, and unknown values give null.
        switch (n - 1) {
            default: {
                return null;
            }
            case 5: {
                return ProtoMessage8.DEFAULT_INSTANCE;
            }
            case 4: {
                return new MessageBuilder(ProtoMessage8.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessage8();
            }
            case 2: {
                // The three message classes listed here go to MessageInfoBuilder together with the
                // default instance.
                final Object[] array = {"", "", EmptyMessage.class, OptionMessage.class, SettingsMessage2.class};
                final ProtoMessage8 defaultInstance = ProtoMessage8.DEFAULT_INSTANCE;
                return new MessageInfoBuilder(defaultInstance, "", array);
            }
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
        }
    }
}
