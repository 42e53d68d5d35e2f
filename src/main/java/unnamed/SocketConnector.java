/*
 * Contract for opening a Socket, failing with ConnectorException, and for disconnecting.
 */
package unnamed;

import java.net.Socket;

public interface SocketConnector {

    Socket openSocket() throws ConnectorException;

    void disconnect();

}
