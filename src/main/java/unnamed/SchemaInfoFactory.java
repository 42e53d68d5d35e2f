package unnamed;

/**
 * Gives the schema description of message classes of the (vision) protobuf runtime, for the
 * classes it supports.
 */
public interface SchemaInfoFactory {
    boolean isSupported(Class messageType);

    Object messageInfoFor(Class messageType);
}
