/*
 * Lite protocol-buffer style message holding two double values, with a single shared default
 * instance created and registered when the class loads. dynamicMethod dispatches on method - 1: 0
 * returns the memoized initialization flag, 2 builds the message info, 3 creates a new instance, 4
 * creates a builder over the default instance, and 5 returns the default instance.
 */
package unnamed;

public final class PointMessage extends GeneratedMessageBase
        implements MessageLiteOrBuilder {
    private static final PointMessage DEFAULT_INSTANCE;
    private double firstValue_;
    private double secondValue_;
    private int bitField0_;
    private byte memoizedIsInitialized = 2;

    public static PointMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {

        return switch (method - 1) {
            case 0 -> memoizedIsInitialized;

            case 2 -> {
                Object[] objects = new Object[]{"", "", ""};
                yield new MessageInfoBuilder(DEFAULT_INSTANCE, "", objects);
            }

            case 3 -> new PointMessage();

            case 4 -> new MessageBuilder(DEFAULT_INSTANCE);

            case 5 -> DEFAULT_INSTANCE;

            default -> {
                // Every other selector, method 2 included, records whether arg was non-null (1) or
                // null (0) in the memoized flag and returns null.
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                yield null;
            }
        };

    }

    public final double getFirstValue() {
        return firstValue_;
    }

    public final double getSecondValue() {
        return secondValue_;
    }

    static {
        DEFAULT_INSTANCE = new PointMessage();
        GeneratedMessageBase.registerDefaultInstance(PointMessage.class, DEFAULT_INSTANCE);
    }
}
