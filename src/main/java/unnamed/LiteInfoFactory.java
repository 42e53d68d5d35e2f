package unnamed;

/**
 * Gives the schema description of message classes of the (datastore) protobuf runtime, for the
 * classes it supports.
 */
public interface LiteInfoFactory {
    boolean isSupported(Class messageType);

    Object messageInfoFor(Class messageType);
}
