/*
 * Holds one blocking TCP link that exchanges newline-terminated JSON with a server. connect opens
 * the socket and wraps its streams, sendOrder writes a single line, sendRequest writes a line and
 * then blocks for the one-line reply, and disconnect closes the socket and clears all three link
 * fields. Sending before connect, or after disconnect, throws because output is null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TCP link to the label server (KKServer/Host&lt;n&gt;, "host:port", default port 9999). Each
 * request is one JSON object on one line; sendRequest reads the server's one-line JSON answer,
 * sendOrder only sends.
 */
public final class PrintConnection {
    /**
     * In milliseconds, this limits both the connect and every later blocking read.
     */
    public static final int TIMEOUT_MS = 10000;

    public final String host;
    public final int port;
    public final Logger2 logger;
    public Socket socket;
    public BufferedReader reader;
    public OutputStream output;

    public PrintConnection(String host, int port, Logger2 logger) {
        this.host = host;
        this.port = port;
        this.logger = logger;
    }

    public void connect() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
        // With a read timeout set, readLine throws SocketTimeoutException after 10 s with no reply
        // instead of waiting forever.
        socket.setSoTimeout(TIMEOUT_MS);
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        output = socket.getOutputStream();
    }

    /**
     * A close error is only logged; the fields are cleared anyway, so the object can be connected
     * again.
     */
    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            logger.logError(Level.WARNING, e.getMessage(), e);
        }
        socket = null;
        reader = null;
        output = null;
    }

    public void sendOrder(JSONObject order) throws IOException {
        if (output == null) {
            throw new IOException("Not connected to " + host + ":" + port);
        }
        // The trailing newline marks where the request ends.
        output.write((order.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        output.flush();
    }

    public JSONObject sendRequest(JSONObject request) throws IOException, JSONException {
        sendOrder(request);
        String line = reader.readLine();
        // readLine returns null only when the server closed the stream.
        if (line == null) {
            throw new IOException("Connection closed by " + host + ":" + port);
        }
        return new JSONObject(line);
    }
}
