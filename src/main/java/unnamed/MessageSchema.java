package unnamed;

/**
 * A protocol-buffer message as its schema sees it (the messages' common type; GeneratedMessageBase
 * is meant to implement it): its serializer measures and writes it.
 */
public interface MessageSchema {
    default int getSerializedSize(MessageSerializer serializer) {
        return serializer.getSerializedSize(this);
    }
}
