/*
 * Message type whose dynamicMethod answers numbered requests. Depending on the number it returns a
 * constant byte, schema information built from the shared default instance, a new instance, a
 * builder or that default instance. The default instance is created and registered with
 * GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class ConfigProtoMessage extends GeneratedMessageBase implements ProtoMessageOrBuilder {
    private static final ConfigProtoMessage DEFAULT_INSTANCE;
    private int bitFieldA;
    private boolean flagB;
    private int intFieldC;
    private boolean flagD;
    private int intFieldE;
    private int intFieldF;
    private boolean flagG;
    /**
     * The non-zero starting values here (-1 and the two true flags) are what the default instance
     * and every newly built instance hold until set otherwise.
     */
    private int intFieldH = -1;
    private ByteBlock defaultValue = ByteBlock.EMPTY;
    private String textField = "";
    private boolean flagI = true;
    private boolean flagJ = true;

    static {
        // The same instance is stored as DEFAULT_INSTANCE and registered for the class. Schema
        // info, the builder and request 6 all hand out this one object.
        ConfigProtoMessage protoMessage = new ConfigProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        GeneratedMessageBase.registerDefault(ConfigProtoMessage.class, protoMessage);
    }

    @Override
    public final Object dynamicMethod(int op, GeneratedMessageBase arg) {
        // The switch works on op minus one. So op 1 yields the byte 1, op 3 schema info, op 4 a
        // new message, op 5 a builder and op 6 the default instance. Op 2 and any other value
        // return null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The schema table has 15 slots. Slots 4, 11 and 13 hold verifier constants from
                // MessageFieldConstants, and the rest hold strings.
                Object[] objects = new Object[15];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";
                objects[4] = MessageFieldConstants.FIELD_VERIFIER;
                objects[5] = "";
                objects[6] = "";
                objects[7] = "";
                objects[8] = "";
                objects[9] = "";
                objects[10] = "";
                objects[11] = MessageFieldConstants.ENUM_VERIFIER;
                objects[12] = "";
                MessageFieldConstants messageFieldConstants = MessageFieldConstants.ENUM_VERIFIER;
                objects[13] = messageFieldConstants;
                objects[14] = "";
                ConfigProtoMessage protoMessage = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(protoMessage, "", objects);
            case 3:
                return new ConfigProtoMessage();
            case 4:
                return new SharedMessageBuilder(27, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
