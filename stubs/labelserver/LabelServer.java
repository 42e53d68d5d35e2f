package labelserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the label server ("KKServer/Host&lt;n&gt;" = "host:port", default port 9999) that
 * unnamed.LabelPrinting talks to through unnamed.PrintConnection: one JSON object per line.
 * {"order":"status"} is answered with a clear status ("blad", "ostrzezenie", "zajety", "wersja");
 * a label ({"params":{"ilosc":n},"fields":{...}}) is kept and answered with {"status":labelStatus}, "OK" unless a
 * test sets another;
 * {"order":"drukuj"} is kept and not answered. It listens on 127.0.0.1 only and prints nothing:
 * the kept orders are what a test reads.
 * Run alone: java labelserver.LabelServer [port]
 */
public final class LabelServer implements AutoCloseable {
    public final ServerSocket serverSocket;
    /** Every label and print order received, in order. */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    /** The status a label order is answered with. */
    public volatile String labelStatus = "OK";

    /** Port 0 takes a free port; see port(). */
    public LabelServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "LabelServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The address as the app stores it under "KKServer/Host&lt;n&gt;". */
    public String address() {
        return "127.0.0.1:" + port();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread client = new Thread(() -> serve(socket), "LabelServerClient");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = reader.readLine()) != null) {
                JSONObject request = new JSONObject(line);
                JSONObject answer = null;
                if ("status".equals(request.optString("order"))) {
                    answer = new JSONObject().put("blad", "").put("ostrzezenie", "").put("zajety", "").put("wersja", "1.0");
                } else if (request.has("fields")) {
                    orders.add(request);
                    answer = new JSONObject().put("status", labelStatus);
                } else {
                    orders.add(request);
                }
                if (answer != null) {
                    out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException | JSONException e) {
            // the client went away
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        LabelServer server = new LabelServer(args.length > 0 ? Integer.parseInt(args[0]) : 9999);
        System.out.println("label server on " + server.address());
        while (true) {
            Thread.sleep(5000);
            for (JSONObject order; !server.orders.isEmpty(); ) {
                order = server.orders.remove(0);
                System.out.println(order);
            }
        }
    }
}
