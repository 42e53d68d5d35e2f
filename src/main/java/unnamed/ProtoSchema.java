/*
 * Declares what a schema supplies for one message type: equality and hashing, an initialization
 * check, new instances, merging, writing and sizing, reading, and making a message immutable.
 */
package unnamed;

import java.io.IOException;

public interface ProtoSchema {
    boolean equalsMessage(LiteMessage message, LiteMessage other);

    int computeHash(LiteMessage message);

    boolean isInitialized(Object message);

    LiteMessage newInstance();

    void mergeFrom(Object message, Object other);

    void writeTo(Object message, SchemaStream stream, SchemaContext context) throws IOException;

    int getSerializedSize(LiteMessage message);

    void readFrom(Object message, ActionHandler handler);

    void makeImmutable(Object message);
}
