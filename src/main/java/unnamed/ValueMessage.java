/*
 * Message with three text fields, a mode number and a bit field. One default instance with empty
 * strings is created and registered at class load, and dynamicMethod serves the base class's
 * numbered requests from it. getStatus maps the stored mode to a status code of 1 or more.
 */
package unnamed;

public final class ValueMessage extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private int bitField;
    private static final ValueMessage DEFAULT_INSTANCE;
    private String primaryText;
    private String secondaryText;
    private int mode;
    private String tertiaryText;

    static {
        ValueMessage valueMessage = new ValueMessage();
        DEFAULT_INSTANCE = valueMessage;
        GeneratedMessageBase.registerDefaultInstance(ValueMessage.class, valueMessage);
    }

    /**
     * The strings start empty rather than null, so the text getters on a fresh instance never
     * return null.
     */
    public ValueMessage() {
        this.primaryText = "";
        this.secondaryText = "";
        this.tertiaryText = "";
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        int method = methodToInvoke - 1;
        // After subtracting one, 0 returns byte 1 and 2 returns message info built from the
        // default instance and a six-entry array, with the verifier constant third. 3 returns a
        // new instance, 4 a builder and 5 the shared default. 1 or any other value gives null.
        if(method != 0) {
            if (method == 2) {
                Object[] objArray = new Object[]{
                        "",
                        "",
                        MessageFieldConstants.VERIFIER,
                        "",
                        "",
                        ""
                };
                return new MessageInfoBuilder(DEFAULT_INSTANCE, "", objArray);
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
            return new ValueMessage();
        }
        return (byte) 1;
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final String getTertiaryText() {
        return this.tertiaryText;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    /**
     * Mode 0 sets n to 1 and falls through to default, which returns 1. Mode 1 gives 2 and mode 2
     * gives 3. Any other mode, negatives included, leaves n at 0, which default also turns into 1.
     */
    public final int getStatus() {
        int n = 0;
        switch (this.mode) {
            case 2: {
                return 3;
            }
            case 1: {
                return 2;
            }
            case 0: {
                n = 1;
            }
            default: {
                return n == 0 ? 1 : n;
            }
        }
    }

}
