package unnamed;

/** Gives the schema description of generated protocol buffer message classes. */
public interface MessageInfoSource {
    boolean isMessageType(Class cls);

    MessageInfoBuilder getMessageInfo(Class cls);
}
