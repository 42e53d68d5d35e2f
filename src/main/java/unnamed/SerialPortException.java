package unnamed;

/** A serial port device failed (FTDI host port). */
public class SerialPortException extends InternalException {
    public SerialPortException(String message) {
        super(message);
    }

    public SerialPortException(String message, Throwable cause) {
        super(message, cause);
    }
}
