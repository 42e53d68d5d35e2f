/*
 * Exception for a protocol message tag whose wire type is not accepted.
 */
package unnamed;

public final class InvalidWireTypeException extends IoWrapperException {
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
