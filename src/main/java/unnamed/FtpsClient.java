/*
 * Wraps one commons-net FTPClient session, used in the order connect, login, then directory and
 * transfer calls, then disconnect. The security mode set beforehand decides at connect time
 * whether the control socket comes from a TLS socket factory, and at login whether PBSZ and PROT
 * are sent. Each command method turns a false or null result into FtpCommandException carrying the
 * server's last reply code and text. The socket factory fields are shared under lock, so another
 * thread can set them while connect reads them.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client of the licence and backup servers (commons-net's FTPClient): plain FTP (security 0)
 * or implicit FTPS (security 1: the TLS socket factory of sslSocketFactory, with the client
 * certificate, opens the control and the data connections). Passive mode, binary transfers.
 */
public final class FtpsClient {
    /** Guards sslSocketFactory (also reached as socketFactoryLock/socketFactory). */
    public final Object lock = new Object();
    /**
     * Same object as lock, so synchronizing on either name excludes the other.
     */
    public final Object socketFactoryLock = lock;
    public SSLSocketFactory sslSocketFactory;
    public SSLSocketFactory socketFactory;

    /**
     * Raw mode as passed to setSecurity; secure is derived from it.
     */
    public int securityMode;
    public boolean secure;
    public String host;
    public int port;
    public String username;
    public String password;
    public final Options options = new Options();

    private final FTPClient client = new FTPClient();

    public static final class Options {
        public boolean useCustomHost;
    }

    /** Takes the socket factory set under either name. */
    public void configure() {
        // Copies each factory field from the other so code that set only one name still works;
        // when both are set, both are kept as they are.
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
        // Only mode 1 enables TLS; 0, 2 or any other value means plain FTP.
        this.secure = mode == 1;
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
        return client.isConnected();
    }

    public void connect(int port, String host) throws FtpConnectionException {
        // A set Servers/FtpAddress takes the place of the host and port the code names.
        port = ServerEndpoints.port(ServerEndpoints.FTP_ADDRESS, port);
        host = ServerEndpoints.host(ServerEndpoints.FTP_ADDRESS, host);
        // Stored before trying, so getHost and getPort show the endpoint actually attempted, even
        // when the attempt fails.
        this.host = host;
        this.port = port;
        try {
            // A new connect drops any earlier session without sending QUIT.
            if (client.isConnected()) {
                client.disconnect();
            }
            SSLSocketFactory factory = null;
            if (secure) {
                synchronized (lock) {
                    factory = sslSocketFactory != null ? sslSocketFactory : socketFactory;
                }
                if (factory == null) {
                    // Falls back to the JVM's default TLS factory, which presents no configured
                    // client certificate.
                    factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                }
            }
            // When not secure, factory is null, which commons-net treats as the plain default
            // socket factory.
            client.setSocketFactory(factory);
            client.setControlEncoding("UTF-8");
            // Timeouts in milliseconds: 15 s to open the socket, 30 s for control and data reads.
            client.setConnectTimeout(15000);
            client.setDefaultTimeout(30000);
            client.setDataTimeout(30000);
            client.connect(host, port);
            // The socket opened but the greeting was not 2xx (for example 421); this throw is
            // caught below and wrapped like any other failure.
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw new FtpCommandException(client.getReplyCode(), client.getReplyString());
            }
        } catch (Exception e) {
            try {
                // Closes the half-open socket so a failed connect leaves isConnected false.
                client.disconnect();
            } catch (IOException ignored) {
            }
            throw new FtpConnectionException("Brak po\u0142\u0105czenia z serwerem " + host + ":" + port, e);
        }
    }

    public void login(String username, String password) throws IOException, FtpCommandException {
        this.username = username;
        this.password = password;
        check(client.login(username, password));
        if (secure) {
            // PBSZ 0 must precede PROT P, which asks the server to encrypt data connections; both
            // are sent only after login succeeds.
            check(FTPReply.isPositiveCompletion(client.sendCommand("PBSZ", "0")));
            check(FTPReply.isPositiveCompletion(client.sendCommand("PROT", "P")));
        }
        // Passive mode is a local client setting, applied to every later transfer.
        client.enterLocalPassiveMode();
        check(client.setFileType(FTP.BINARY_FILE_TYPE));
    }

    public String currentDirectory() throws IOException, FtpCommandException {
        String directory = client.printWorkingDirectory();
        check(directory != null);
        return directory;
    }

    public void changeDirectory(String path) throws IOException, FtpCommandException {
        check(client.changeWorkingDirectory(path));
    }

    public void makeDirectory(String path) throws IOException, FtpCommandException {
        check(client.makeDirectory(path));
    }

    public void remove(String path) throws IOException, FtpCommandException {
        check(client.deleteFile(path));
    }

    public void rename(String from, String to) throws IOException, FtpCommandException {
        check(client.rename(from, to));
    }

    /** Throws FtpCommandException when the server has no such file. */
    public long checkRemoteFile(String name) throws IOException, FtpCommandException {
        check(FTPReply.isPositiveCompletion(client.sendCommand("SIZE", name)));
        // A success reply such as "213 2048" yields 2048: substring(4) drops the code and the
        // space. Any other reply throws before this line.
        return Long.parseLong(client.getReplyString().substring(4).trim());
    }

    public String[] listNames() throws IOException, FtpCommandException {
        String[] names = client.listNames();
        check(names != null);
        return names;
    }

    public void download(File file, String remoteName) throws IOException, FtpCommandException {
        boolean done;
        try (OutputStream out = new FileOutputStream(file)) {
            done = client.retrieveFile(remoteName, out);
        }
        // The try block has already closed the stream, so the partial local file can be deleted
        // before the failure is reported.
        if (!done) {
            file.delete();
        }
        check(done);
    }

    public void upload(File file) throws IOException, FtpCommandException {
        try (InputStream in = new FileInputStream(file)) {
            // Stored in the current remote directory under the local file's name, without its
            // path.
            check(client.storeFile(file.getName(), in));
        }
    }

    public void append(String remoteName, InputStream in) throws IOException, FtpCommandException {
        check(client.appendFile(remoteName, in));
    }

    public void disconnect() throws IOException {
        try {
            if (client.isConnected()) {
                client.logout();
            }
        } finally {
            // Runs even if QUIT fails, so the socket is always closed.
            client.disconnect();
        }
    }

    /** Throws the server's last reply when a command failed. */
    private void check(boolean done) throws FtpCommandException {
        if (!done) {
            throw new FtpCommandException(client.getReplyCode(), client.getReplyString());
        }
    }
}
