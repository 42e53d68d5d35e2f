/*
 * Protocol-buffer style message with a bit field, flag, mode, byte payload, ratio and nested
 * message; one default instance is built and registered when the class loads.
 */
package unnamed;

public final class SettingsMessage2 extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final SettingsMessage2 DEFAULT_INSTANCE;
    private int bitField;
    private boolean enabled;
    private int mode;
    private ByteSource payload;
    private float ratio;
    private ProtoMessage subMessage;

    static {
        SettingsMessage2 settingsMessage2 = new SettingsMessage2();
        DEFAULT_INSTANCE = settingsMessage2;
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage2.class, settingsMessage2);
    }

    /**
     * New messages start with an empty payload, mode 1, ratio 0.75 and enabled true rather than
     * zero values.
     */
    public SettingsMessage2() {
        ByteSource byteSource = ByteSource.EMPTY;
        this.payload = byteSource;
        this.mode = 1;
        this.ratio = 0.75f;
        this.enabled = true;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Shifting the code down by one maps 1 to the byte 1, 3 to message info, 4 to a new
        // message, 5 to a builder and 6 to the default instance; 2, 7 and any other code return
        // null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 == 2) {
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            }
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            return new SettingsMessage2();
        }
        return (byte) 1;
    }
}
