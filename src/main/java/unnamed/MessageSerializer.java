package unnamed;

/** Writes one kind of message (its schema) to an output: the message's size and its fields. */
public interface MessageSerializer {
    int getSerializedSize(Object message);

    void writeTo(Object message, Object output);
}
