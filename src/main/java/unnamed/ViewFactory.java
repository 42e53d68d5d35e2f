package unnamed;

public interface ViewFactory extends ResultResolver {

    /**
     * Builds a ResultResolver from the given action, operation and request.
     */
    ResultResolver create(
            final Context2 action,
            final int operation,
            final Request2 request
    );
}
