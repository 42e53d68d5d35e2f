/*
 * Abstract Closeable base on BaseModel; loading it first reads BaseModel.instance.
 */
package unnamed;

import java.io.Closeable;

public abstract class AbstractCloseableResource extends BaseModel implements Closeable, AutoCloseable
{
    static
    {
        BaseModel.instance.getClass();
    }
}
