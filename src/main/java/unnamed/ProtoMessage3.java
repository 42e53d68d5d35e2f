/*
 * A message class with one default instance, registered when the class loads. dynamicMethod
 * answers requests by number.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
    private int bitField0;
    private int bitField1;
    private int bitField2;
    /**
     * Every new instance starts with 100 here, including the default instance.
     */
    private int timeoutMillis_ = 100;

    static {
        // Static initializers run in order, so DEFAULT_INSTANCE is already built when it is
        // registered.
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int which, GeneratedMessageBase arg) {
        Object result;
        // The switch uses which - 1. So 1 gives byte 1, 3 the message schema, 4 a new instance, 5
        // a ProtoStub tied to the default instance and 6 the default instance. 2 and any other
        // value give null.
        switch (which - 1) {
            case 0: {
                result = (byte) 1;
                break;
            }
            case 2: {
                result = new MessageInfoBuilder(
                        ProtoMessage3.DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", MessageFieldConstants.VERIFIER, "", ""});
                break;
            }
            case 3: {
                result = new ProtoMessage3();
                break;
            }
            case 4: {
                result = new ProtoStub(28, DEFAULT_INSTANCE);
                break;
            }
            case 5: {
                result = DEFAULT_INSTANCE;
                break;
            }
            default: {
                result = null;
                break;
            }
        }
        return result;
    }
}
