/*
 * Client end of a byte channel over a TCP socket, overriding the open, read, write, status and
 * close calls of its base type. open connects to host and port, wraps the socket streams and marks
 * the channel ready and connected. read, write and hasData then use those streams, and close tears
 * everything down under the shared lock. The state flags it tests (ready, connected, listening,
 * closing, busy, abort) are not declared here and are shared with whatever code drives the
 * channel.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class TcpClientChannel extends BluetoothBase {
    /**
     * close shuts this down only when listening is false.
     */
    public ServerSocket serverSocket;
    public String host;
    public int port;
    public Socket socket;
    public DataInputStream inputStream;
    public DataOutputStream outputStream;

    @Override
    public final int read(final byte[] array) throws IOException {
        // Returns the number of bytes read, or -1 once the peer has closed the stream.
        return this.inputStream.read(array);
    }

    @Override
    public final void write(final byte[] array) throws IOException {
        this.outputStream.write(array);
        // Flushing after each write pushes the bytes to the socket instead of leaving them in the
        // wrapper stream.
        this.outputStream.flush();
    }

    @Override
    public final boolean hasData() {
        final boolean b = false;
        boolean b2;
        try {
            // Any exception, such as the one raised after close has cleared inputStream, reports
            // no data instead of propagating.
            b2 = (this.inputStream.available() > 0 || b);
        } catch (Exception ex) {
            b2 = false;
        }
        return b2;
    }

    @Override
    public final String describe() {
        // Needs an open socket, since the remote address and port are read from it.
        return "TCP Client Settings\r\nTarget IP: " + this.socket.getRemoteSocketAddress() + "\r\n" + "Port: " + this.socket.getPort();
    }

    @Override
    public final boolean open() throws IOException {
        final String host = this.host;
        final int port = this.port;
        (this.socket = new Socket()).connect(new InetSocketAddress(host, port), 5000);
        this.inputStream = new DataInputStream(this.socket.getInputStream());
        this.outputStream = new DataOutputStream(this.socket.getOutputStream());
        final boolean b = this.inputStream != null;
        ready = b;
        connected = b;
        return b;
    }

    @Override
    public final void close(final boolean immediate) {
        final Object lock = this.lock;
        // an immediate close tries to take the lock once, otherwise it keeps retrying
        int n = immediate ? 0 : Integer.MAX_VALUE;
        // Each failed lock attempt takes 100 from n and sleeps 100 ms, so a normal close can retry
        // up to Integer.MAX_VALUE / 100 times, while an immediate one stops after one try.
        do {
            if (LockUtil.tryLock(lock)) {
                try {
                    if (connected | listening) {
                        closing = true;
                        // A normal close waits in 100 ms steps for busy to clear so that an
                        // operation in progress can finish; an immediate or aborted close skips
                        // the wait.
                        if (!immediate && !abort) {
                            while (busy) {
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException ex) {}
                            }
                        }
                        // Each resource is closed in its own try, so a failure on one still lets
                        // the rest be closed.
                        try {
                            final InputStream inputStream = this.inputStream;
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception ex) {}
                        try {
                            final OutputStream outputStream = this.outputStream;
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Exception ex) {}
                        try {
                            final Socket socket = this.socket;
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (Exception ex) {}
                        // While listening, the server socket is kept open and only the accepted
                        // connection is closed.
                        try {
                            if (!listening) {
                                final ServerSocket serverSocket = this.serverSocket;
                                if (serverSocket != null) {
                                    serverSocket.close();
                                }
                            }
                        } catch (Exception ex) {}
                        this.inputStream = null;
                        this.outputStream = null;
                        this.socket = null;
                        if (!listening) {
                            this.serverSocket = null;
                        }
                        connected = false;
                        ready = false;
                    }
                } catch (Exception ex) {
                } finally {
                    LockUtil.unlock(lock);
                }
                // Setting n to 0 ends the loop after one pass that held the lock, whether or not
                // there was anything to close.
                n = 0;
            } else {
                n -= 100;
                if (n > 0) {
                    try {
                        Thread.sleep(100L);
                    } catch (Exception ex) {}
                }
            }
        } while (n > 0);
    }
}
