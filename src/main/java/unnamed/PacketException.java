package unnamed;

/**
 * Error reading or writing a packet of the server channel.
 */
public class PacketException extends RuntimeException {

    public PacketException(String message) {
        super(message);
    }

    public PacketException(String message, Throwable cause) {
        super(message, cause);
    }
}
