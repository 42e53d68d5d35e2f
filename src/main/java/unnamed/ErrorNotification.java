/*
 * Serializable value that wraps a Throwable, with equality, hash and text all taken from that
 * cause.
 */
package unnamed;

import java.util.Objects;

import java.io.Serializable;

public final class ErrorNotification implements Serializable
{
    public final Throwable cause;

    public ErrorNotification(Throwable cause)
    {
        this.cause = cause;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof ErrorNotification)
        {
            ErrorNotification notification = (ErrorNotification) other;
            // Two notifications are equal when their causes are equal, and two null causes also
            // count as equal.
            return Objects.equals(this.cause, notification.cause);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Uses the cause's own hash so equal causes hash alike; the cause must be non-null here.
        return this.cause.hashCode();
    }

    @Override
    public String toString()
    {
        return "NotificationLite.Error[" + this.cause + "]";
    }
}
