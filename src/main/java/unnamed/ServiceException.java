/*
 * A checked exception carrying a message and, optionally, a cause.
 */
package unnamed;

public final class ServiceException extends Exception
{
    public ServiceException(final String message) {
        super(message);
    }
    
    public ServiceException(final String message, final Throwable t) {
        super(message, t);
    }
}
