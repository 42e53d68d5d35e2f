/*
 * A mutable serializable holder for a long whose text form is just the number, so 42 gives "42".
 */
package unnamed;

import java.io.Serializable;

public final class LongWrapper implements Serializable
{
    public long value;

    @Override
    public final String toString()
    {
        return String.valueOf(value);
    }
}
