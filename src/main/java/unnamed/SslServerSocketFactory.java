/*
 * A ServerSocketFactory that creates sockets through the wrapped SSLContext's server socket
 * factory and switches each one into client mode before returning it. The four overloads repeat
 * this pattern and differ only in the port, backlog and bind address they pass on.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class SslServerSocketFactory extends ServerSocketFactory {

    public final SSLContext sslContext;

    public SslServerSocketFactory(SSLContext sSLContext) {
        this.sslContext = sSLContext;
    }

    @Override // javax.net.ServerSocketFactory
    public final ServerSocket createServerSocket() throws IOException {
        // setUseClientMode(true) makes connections accepted on this socket run the TLS handshake
        // as the client side. The cast relies on the SSLContext's factory returning
        // SSLServerSocket instances, as the standard SSLServerSocketFactory does.
        ServerSocket createServerSocket = this.sslContext.getServerSocketFactory().createServerSocket();
        ((SSLServerSocket) createServerSocket).setUseClientMode(true);
        return createServerSocket;
    }

    @Override // javax.net.ServerSocketFactory
    public final ServerSocket createServerSocket(int i) throws IOException {
        // Binds to the given port with the default backlog on all local addresses.
        ServerSocket createServerSocket = this.sslContext.getServerSocketFactory().createServerSocket(i);
        ((SSLServerSocket) createServerSocket).setUseClientMode(true);
        return createServerSocket;
    }

    @Override // javax.net.ServerSocketFactory
    public final ServerSocket createServerSocket(int i, int i2) throws IOException {
        ServerSocket createServerSocket = this.sslContext.getServerSocketFactory().createServerSocket(i, i2);
        ((SSLServerSocket) createServerSocket).setUseClientMode(true);
        return createServerSocket;
    }

    @Override // javax.net.ServerSocketFactory
    public final ServerSocket createServerSocket(int i, int i2, InetAddress inetAddress) throws IOException {
        ServerSocket createServerSocket = this.sslContext.getServerSocketFactory().createServerSocket(i, i2, inetAddress);
        ((SSLServerSocket) createServerSocket).setUseClientMode(true);
        return createServerSocket;
    }
}
