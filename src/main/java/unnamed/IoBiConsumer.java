/*
 * Two-argument consumer whose accept may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface IoBiConsumer {
    void accept(Object a, Object b) throws IOException;
}
