package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * FTP client of the licence and backup servers: plain FTP (security 0) or implicit FTPS
 * (security 1, control and data channels under TLS with the client certificate of
 * sslSocketFactory). Passive mode, binary transfers.
 */
public final class FtpsClient {
    public static final int SECURITY_FTP = 0;
    public static final int SECURITY_FTPS = 1;

    /** Guards sslSocketFactory (also reached as socketFactoryLock/socketFactory). */
    public final Object lock = new Object();
    public final Object socketFactoryLock = lock;
    public SSLSocketFactory sslSocketFactory;
    public SSLSocketFactory socketFactory;

    public int securityMode = SECURITY_FTP;
    public boolean secure;
    public String host;
    public int port;
    public String username;
    public String password;
    public final Options options = new Options();

    public int connectTimeout = 15000;
    public int readTimeout = 30000;

    private Socket control;
    private BufferedReader reader;
    private Writer writer;

    public static final class Options {
        public boolean useCustomHost;
    }

    /** Takes the socket factory set under either name. */
    public void configure() {
        synchronized (lock) {
            if (sslSocketFactory == null) {
                sslSocketFactory = socketFactory;
            }
            if (socketFactory == null) {
                socketFactory = sslSocketFactory;
            }
        }
    }

    public void prepare() {
        configure();
    }

    public void setSecurity(int mode) {
        this.securityMode = mode;
        this.secure = mode == SECURITY_FTPS;
    }

    public void setSecurityMode(int mode) {
        setSecurity(mode);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isConnected() {
        return control != null && control.isConnected() && !control.isClosed();
    }

    public void connect(int port, String host) throws FtpConnectionException {
        // A set Servers/FtpAddress takes the place of the host and port the code names.
        port = ServerEndpoints.port(ServerEndpoints.FTP_ADDRESS, port);
        host = ServerEndpoints.host(ServerEndpoints.FTP_ADDRESS, host);
        this.host = host;
        this.port = port;
        try {
            control = openSocket(host, port);
            reader = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
            writer = new OutputStreamWriter(control.getOutputStream(), StandardCharsets.UTF_8);
            Reply reply = readReply();
            if (reply.code != 220) {
                throw new FtpCommandException(reply.code, reply.text);
            }
        } catch (Exception e) {
            closeQuietly();
            throw new FtpConnectionException("Brak po\u0142\u0105czenia z serwerem " + host + ":" + port, e);
        }
    }

    public void login(String username, String password) throws IOException, FtpCommandException {
        this.username = username;
        this.password = password;
        Reply reply = command("USER " + username);
        if (reply.code == 331) {
            reply = command("PASS " + password);
        }
        check(reply, 230);
        if (secure) {
            check(command("PBSZ 0"), 200);
            check(command("PROT P"), 200);
        }
        check(command("TYPE I"), 200);
    }

    public String currentDirectory() throws IOException, FtpCommandException {
        Reply reply = check(command("PWD"), 257);
        int start = reply.text.indexOf('"');
        int end = reply.text.lastIndexOf('"');
        return start >= 0 && end > start ? reply.text.substring(start + 1, end) : reply.text;
    }

    public void changeDirectory(String path) throws IOException, FtpCommandException {
        check(command("CWD " + path), 250);
    }

    public void makeDirectory(String path) throws IOException, FtpCommandException {
        check(command("MKD " + path), 257);
    }

    public void remove(String path) throws IOException, FtpCommandException {
        check(command("DELE " + path), 250);
    }

    public void rename(String from, String to) throws IOException, FtpCommandException {
        check(command("RNFR " + from), 350);
        check(command("RNTO " + to), 250);
    }

    /** Throws FtpCommandException when the server has no such file. */
    public long checkRemoteFile(String name) throws IOException, FtpCommandException {
        Reply reply = check(command("SIZE " + name), 213);
        return Long.parseLong(reply.text.trim());
    }

    public String[] listNames() throws IOException, FtpCommandException {
        Socket data = openPassive();
        ArrayList<String> names = new ArrayList<>();
        try {
            checkPreliminary(command("NLST"));
            data = secureSocket(data);
            BufferedReader in = new BufferedReader(new InputStreamReader(data.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.length() != 0) {
                    names.add(line);
                }
            }
        } finally {
            data.close();
        }
        check(readReply(), 226, 250);
        return names.toArray(new String[0]);
    }

    public void download(File file, String remoteName) throws IOException, FtpCommandException {
        Socket data = openPassive();
        try {
            checkPreliminary(command("RETR " + remoteName));
            data = secureSocket(data);
            try (InputStream in = data.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
        } finally {
            data.close();
        }
        check(readReply(), 226, 250);
    }

    public void upload(File file) throws IOException, FtpCommandException {
        try (InputStream in = new FileInputStream(file)) {
            store("STOR " + file.getName(), in);
        }
    }

    /** Stores the file under another remote name. */
    public void upload(File file, String remoteName) throws IOException, FtpCommandException {
        try (InputStream in = new FileInputStream(file)) {
            store("STOR " + remoteName, in);
        }
    }

    public void append(String remoteName, InputStream in) throws IOException, FtpCommandException {
        store("APPE " + remoteName, in);
    }

    public void disconnect() throws IOException {
        try {
            if (isConnected()) {
                command("QUIT");
            }
        } finally {
            closeQuietly();
        }
    }

    public void close() throws IOException {
        disconnect();
    }

    private void store(String commandLine, InputStream in) throws IOException, FtpCommandException {
        Socket data = openPassive();
        try {
            checkPreliminary(command(commandLine));
            data = secureSocket(data);
            try (OutputStream out = data.getOutputStream()) {
                copy(in, out);
            }
        } finally {
            data.close();
        }
        check(readReply(), 226, 250);
    }

    private Socket openSocket(String host, int port) throws IOException {
        Socket socket = new Socket();
        socket.setSoTimeout(readTimeout);
        socket.connect(new InetSocketAddress(host, port), connectTimeout);
        return secureSocket(socket);
    }

    /**
     * Puts TLS over a connected socket in security 1. A data connection is secured only after the
     * server has answered its transfer command (1xx), when the server takes the handshake.
     */
    private Socket secureSocket(Socket socket) throws IOException {
        if (!secure) {
            return socket;
        }
        String host = this.host;
        int port = socket.getPort();
        SSLSocketFactory factory;
        synchronized (lock) {
            factory = sslSocketFactory != null ? sslSocketFactory : socketFactory;
        }
        if (factory == null) {
            factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        SSLSocket ssl = (SSLSocket) factory.createSocket(socket, host, port, true);
        ssl.startHandshake();
        return ssl;
    }

    private static final Pattern PASV = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)");

    private Socket openPassive() throws IOException, FtpCommandException {
        Reply reply = check(command("PASV"), 227);
        Matcher m = PASV.matcher(reply.text);
        if (!m.find()) {
            throw new FtpCommandException(reply.code, reply.text);
        }
        int dataPort = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
        // The address in the reply is ignored: the data channel goes to the server of the control
        // channel, which also works behind NAT.
        Socket socket = new Socket();
        socket.setSoTimeout(readTimeout);
        socket.connect(new InetSocketAddress(host, dataPort), connectTimeout);
        return socket;
    }

    private Reply command(String line) throws IOException {
        writer.write(line + "\r\n");
        writer.flush();
        return readReply();
    }

    private Reply readReply() throws IOException {
        String line = reader.readLine();
        if (line == null || line.length() < 3) {
            throw new IOException("Serwer FTP zamkn\u0105\u0142 po\u0142\u0105czenie");
        }
        String code = line.substring(0, 3);
        StringBuilder text = new StringBuilder(line.length() > 4 ? line.substring(4) : "");
        if (line.length() > 3 && line.charAt(3) == '-') {
            // A multi-line reply ends with the line "<code> text".
            while (true) {
                String next = reader.readLine();
                if (next == null) {
                    throw new IOException("Serwer FTP zamkn\u0105\u0142 po\u0142\u0105czenie");
                }
                text.append('\n').append(next);
                if (next.startsWith(code + " ")) {
                    break;
                }
            }
        }
        return new Reply(Integer.parseInt(code), text.toString());
    }

    private static Reply check(Reply reply, int... expected) throws FtpCommandException {
        for (int code : expected) {
            if (reply.code == code) {
                return reply;
            }
        }
        throw new FtpCommandException(reply.code, reply.text);
    }

    private static void checkPreliminary(Reply reply) throws FtpCommandException {
        if (reply.code != 125 && reply.code != 150) {
            throw new FtpCommandException(reply.code, reply.text);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16384];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private void closeQuietly() {
        try {
            if (control != null) {
                control.close();
            }
        } catch (IOException ignored) {
        }
        control = null;
        reader = null;
        writer = null;
    }

    private static final class Reply {
        final int code;
        final String text;

        Reply(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }
}
