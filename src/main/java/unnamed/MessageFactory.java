package unnamed;

/**
 * Schema descriptions of protocol buffer message classes. isDisabled is the factory's answer
 * whether it supports the class (a factory without descriptions answers false); create gives the
 * description.
 */
public interface MessageFactory {
    boolean isDisabled(Class cls);

    MessageInfoBuilder create(Class cls);
}
