/*
 * Message type with a bit field and two text fields. dynamicMethod answers numbered requests with
 * a constant byte, schema info, a new instance, a MessageBuilder or the default instance
 * registered when the class loads.
 */
package unnamed;

public final class ListProtoMessage extends GeneratedMessageBase implements ProtoMessageOrBuilder {
    private static final ListProtoMessage DEFAULT_INSTANCE;
    private int bitField;
    private String textA = "";
    private String textB = "";

    static {
        ListProtoMessage protoMessage = new ListProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        GeneratedMessageBase.registerDefault(ListProtoMessage.class, protoMessage);
    }

    @Override
    public final Object dynamicMethod(int op, GeneratedMessageBase arg) {
        // As with the other message classes, op is shifted down by one. Op 2 and unknown values
        // return null, and the schema table here has three string slots.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                ListProtoMessage protoMessage = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(protoMessage, "", objects);
            case 3:
                return new ListProtoMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
