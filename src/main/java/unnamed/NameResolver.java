/*
 * Maps a host name to a string, throwing UnknownHostException on failure.
 */
package unnamed;

import java.net.UnknownHostException;

public interface NameResolver {
    String resolve(String hostname) throws UnknownHostException;
}
