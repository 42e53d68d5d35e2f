/*
 * Protocol buffer message whose behaviour is routed through dynamicMethod. The base class asks it,
 * by method number, for the initialized flag, the message info, a new instance, a builder or the
 * shared default instance. The default instance is created and registered with the base class
 * once, when the class loads.
 */
package unnamed;

public final class ProtoMessage4 extends GeneratedMessageBase implements ProtoMessage4OrBuilder {
    private static final ProtoMessage4 DEFAULT_INSTANCE;

    static {
        ProtoMessage4 instance = new ProtoMessage4();
        DEFAULT_INSTANCE = instance;
        registerDefaultInstance(ProtoMessage4.class, instance);
    }

    private int bitField0;
    private int memoizedHashCode;

    public ProtoMessage4() {
        this.memoizedHashCode = -1;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        byte initialized = 1;
        Object result;
        // method is shifted down by one, so method 1 reaches case 0 and returns the initialized
        // flag 1; numbers without a case return null.
        switch (method - 1) {
            default:
                result = null;
                break;
            case 0:
                result = initialized;
                break;
            case 2:
                String info = "";
                Object[] objects = new Object[]{"", info};
                result = new MessageInfoBuilder(DEFAULT_INSTANCE, info, objects);
                break;
            case 3:
                result = new ProtoMessage4();
                break;
            case 4:
                result = new MessageBuilder(17, ProtoMessage4.DEFAULT_INSTANCE);
                break;
            case 5:
                result = DEFAULT_INSTANCE;
        }

        return result;
    }
}
