package unnamed;

/**
 * Error of a local database operation (PosRepository, QueryRunner, SqlScriptRunner).
 * DataException is the same error under its other name.
 */
public class DataException2 extends RuntimeException {
    public DataException2(String message) {
        super(message);
    }

    public DataException2(Throwable cause) {
        super(cause);
    }

    public DataException2(String message, Throwable cause) {
        super(message, cause);
    }
}
