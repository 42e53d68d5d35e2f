package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a network label printer (Zebra-family, port 9100 on a real one) on 127.0.0.1. It
 * keeps every byte it gets, prints nothing, and answers the SGD query the app's driver sends
 * ("! U1 getvar \"name\"") with the value set in variables, wrapped in double quotes.
 */
public final class TcpPrinter implements AutoCloseable {
    private static final Pattern GETVAR = Pattern.compile("! U1 getvar \"([^\"]+)\"\r?\n");

    public final ServerSocket serverSocket;
    public final Map<String, String> variables = new HashMap<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public TcpPrinter() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "TcpPrinter");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address as the app's printer settings hold it. */
    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** Everything sent to the printer so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread client = new Thread(() -> serve(socket), "TcpPrinterClient");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buffer = new byte[8192];
            StringBuilder pending = new StringBuilder();
            int n;
            while ((n = in.read(buffer)) > 0) {
                synchronized (this) {
                    received.write(buffer, 0, n);
                }
                pending.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
                Matcher m = GETVAR.matcher(pending);
                int end = 0;
                while (m.find()) {
                    String value = variables.get(m.group(1));
                    out.write(("\"" + (value != null ? value : "?") + "\"").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    end = m.end();
                }
                pending.delete(0, end);
                if (pending.length() > 256) {
                    pending.delete(0, pending.length() - 256);
                }
            }
        } catch (IOException e) {
            // the driver closed the link
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
