package unnamed;

/**
 * Describes the client that sends a log request.
 */
public abstract class BaseClientInfo {
}
