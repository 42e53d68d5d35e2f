package unnamed;


/**
 * Gives the schema of a generated message class, for the classes it supports.
 */
public interface MessageInfoProvider {
    boolean isSupported(Class<?> type);

    MessageSchemaInfo messageInfoFor(Class<?> type);
}
