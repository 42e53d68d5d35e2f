/*
 * A channel that sends objects out and receives objects back; receiving can fail with I/O or data
 * errors.
 */
package unnamed;

import java.io.IOException;

public interface Channel2 {
    Object receive() throws IOException, DataException2;

    void send(Object firstEdge);
}
