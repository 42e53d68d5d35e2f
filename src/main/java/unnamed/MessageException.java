/*
 * Concrete exception that carries only a message, passed to MessageExceptionBase.
 */
package unnamed;

public final class MessageException extends MessageExceptionBase {

    public MessageException(String message) {
        super(message);
    }
}
