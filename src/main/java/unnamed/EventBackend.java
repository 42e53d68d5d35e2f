package unnamed;

/**
 * A backend that events of one transport are sent to. This app registers none (see
 * ImportLogger.getFactory).
 */
public interface EventBackend {
}
