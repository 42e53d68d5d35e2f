/*
 * Client for a remote data resource over a plain or TLS socket. configure stores the endpoint and
 * credentials and calls connect, which opens the socket, runs a RemoteConnection on a daemon
 * thread, registers with a type-2 handshake and only then publishes the connection. initSsl must
 * run before connect for TLS to be used. Requests go out as type 7 and replies are read per
 * request id, skipping type 11: type 10 carries data, type 14 a paged result and type 9 only a
 * status. unlockResource and closeConnection send types 6 and 8.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class RemoteResourceClient {
    /**
     * Milliseconds: used as the plain socket's connect timeout, and also passed to
     * RemoteConnection and to the registration packet.
     */
    public int timeout;
    public String host;
    public int port;
    public String clientName;
    public RasterEncoder parameters;
    public Version remoteInfo;
    public Version resourceInfo;
    public RemoteConnection connection;
    public Thread connectThread;
    public String label;
    /**
     * True only after a connect that ended with a successful registration; cleared at the start of
     * each attempt.
     */
    public boolean connected;
    public Thread reconnectThread;
    public ReconnectTask reconnectTask;
    public String token;
    public boolean useSsl;
    public boolean reconnectOnFailure;
    public String login;
    public boolean keepAlive;
    public SerialCipher eventHandler;
    public SSLSocketFactory socketFactory;
    public SSLContext sslContext;

    /**
     * Reads the server version from the ServerAppVersion struct of a reply row; connect stores the
     * result as resourceInfo.
     */
    public static Version parseAppVersion(ValueMap row) {
        if (!row.fields.containsKey("ServerAppVersion".toUpperCase()) || !(row.getValue("ServerAppVersion") instanceof ValueMap)) {
            return new Version(0, 0, 0, 0);
        }
        ValueMap struct = row.getStruct("ServerAppVersion");
        Version version = new Version();
        version.major = 0;
        version.minor = 0;
        version.build = 0;
        version.revision = 0;
        // The names shift by one: baseAppVersion goes to major, majorVersion to minor,
        // minorVersion to build, and patchVersion to revision.
        version.major = struct.getInteger("baseAppVersion");
        version.minor = struct.getInteger("majorVersion");
        version.build = struct.getInteger("minorVersion");
        version.revision = struct.getInteger("patchVersion");
        return version;
    }

    public final void closeConnection() {
        // Sends the closing packet, waits for it to go out, then closes the connection.
        try {
            ValueMap request = new ValueMap();
            String type = ResourceHelper.typeName(8);
            RemoteConnection current = this.connection;
            if (current != null) {
                // Queues an empty type-8 packet; a RemoteConnectionException or an interrupt only
                // cuts the waits short, and the connection is still closed below.
                current.enqueueRequest(type, request, true, "");
                try {
                    Thread.sleep(250);
                } catch (InterruptedException ignored) {
                }
            }
            // Runs even without a connection, so the method pauses about 750 ms with a connection
            // and 500 ms without, unless this last sleep is interrupted.
            Thread.sleep(500);
        } catch (RemoteConnectionException | InterruptedException ignored) {
        }
        // Close runs outside the try, so it happens even when queuing the packet failed.
        RemoteConnection current = this.connection;
        if (current != null) {
            current.close();
        }
    }

    /**
     * Opens the socket, starts the connection on a daemon thread and registers this client; only
     * when registration succeeds is the new connection published, otherwise it is closed and the
     * cause wrapped.
     */
    public final void connect() throws RemoteResourceException {
        RemoteConnection newConnection = null;
        try {
            // Cleared first so a failed attempt leaves the client marked disconnected; the
            // connection field keeps its previous value until success.
            this.connected = false;
            Socket socket = createSocket();
            newConnection = new RemoteConnection(socket, this.parameters, this.timeout, this.keepAlive, 0);
            this.connectThread = new Thread(newConnection, this.label.concat(", TRunRemoteClientConnection"));
            // Daemon, so the connection thread does not keep the process alive on its own.
            this.connectThread.setDaemon(true);
            this.connectThread.start();
            try {
                // Fixed 500 ms pause between starting the thread and sending registration; an
                // interrupt only ends the pause early.
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            // Registration sends client name, login, timeout, remoteInfo and token as a type-2
            // packet and blocks for the reply.
            TaggedValue response = newConnection.sendAndReceive(ResourceHelper.createResourceInfo(this.clientName, this.login, this.timeout, this.remoteInfo, this.token), ResourceHelper.typeName(2));
            // The reply must also be type 2; for example, a reply parsed as type 9 fails here with
            // its label quoted in the message.
            if (ResourceHelper.parseDataType(response.label) != 2) {
                throw new RemoteResourceException("Nieprawidłowa odpowiedź serwera, opis pakietu: " + response.label + " [zamiast: " + ProtoHelpers.getMessageTypeName(2) + "]");
            }
            ValueMap struct = response.key;
            Boolean success = struct.getBoolean("IsSuccess");
            String message = struct.getString("Message");
            // Stored even when the server then refuses registration.
            this.resourceInfo = parseAppVersion(struct);
            if (!success.booleanValue()) {
                throw new RemoteResourceException("Błąd rejestracji zasobu, odpowiedź serwera: " + message);
            }
        } catch (IOException e) {
            // Each exception type is handled alike: close the half-built connection and wrap the
            // cause under one generic message, including a rejection thrown above in the try.
            if (newConnection != null) {
                newConnection.close();
            }
            throw new RemoteResourceException("Błąd tworzenia zasobu zdalnego", e);
        } catch (RemoteConnectionException e) {
            if (newConnection != null) {
                newConnection.close();
            }
            throw new RemoteResourceException("Błąd tworzenia zasobu zdalnego", e);
        } catch (DataException3 e) {
            if (newConnection != null) {
                newConnection.close();
            }
            throw new RemoteResourceException("Błąd tworzenia zasobu zdalnego", e);
        } catch (Exception e) {
            if (newConnection != null) {
                newConnection.close();
            }
            throw new RemoteResourceException("Błąd tworzenia zasobu zdalnego", e);
        }
        // Reached only after a type-2 reply with IsSuccess true.
        this.connection = newConnection;
        this.connected = true;
    }

    public final Socket createSocket() throws IOException {
        // With TLS the factory opens the socket without a timeout argument; the plain path uses
        // timeout as the connect timeout in milliseconds.
        if (this.useSsl) {
            return this.socketFactory.createSocket(this.host, this.port);
        }
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(this.host, this.port), this.timeout);
        return socket;
    }

    public final void configure(String host, int port, String login, String label, RasterEncoder parameters, Version remoteInfo, int timeout, String token, boolean keepAlive) throws RemoteResourceException {
        this.remoteInfo = remoteInfo;
        this.host = new String(host);
        this.timeout = timeout;
        this.keepAlive = keepAlive;
        this.port = port;
        this.clientName = new String("RemoteDataSource");
        this.login = new String(login);
        this.label = new String(label);
        this.token = token;
        this.parameters = parameters;
        this.reconnectOnFailure = false;
        try {
            connect();
        } catch (RemoteResourceException e) {
            // While the flag is false the failure goes to the caller; otherwise a daemon thread
            // runs a ReconnectTask and configure returns normally.
            if (!this.reconnectOnFailure) {
                throw e;
            }
            this.reconnectTask = new ReconnectTask(this, false);
            this.reconnectThread = new Thread(this.reconnectTask, "RemoteResourceReconnect");
            this.reconnectThread.setDaemon(true);
            this.reconnectThread.start();
        }
        // The watcher is attached only when a connection exists, so a failed connect leaves
        // nothing to watch.
        RemoteConnection current = this.connection;
        if (current != null) {
            current.watcher = new MultiRoleHandler(this, null, 23, false);
        }
    }

    public final void initSsl(InputStream keyStoreStream, InputStream trustStoreStream, String keyStorePassword, String trustStorePassword) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        // VMs whose name starts with Dalvik load BKS key and trust stores with the platform
        // default algorithm, also used for the trust factory; others use SunX509 with a PKCS12 key
        // store and a JKS trust store.
        if (System.getProperty("java.vm.name").startsWith("Dalvik")) {
            try {
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(keyStoreStream, keyStorePassword.toCharArray());
                keyManagerFactory.init(keyStore, keyStorePassword.toCharArray());
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                KeyStore trustStore = KeyStore.getInstance("BKS");
                trustStore.load(trustStoreStream, trustStorePassword.toCharArray());
                trustManagerFactory.init(trustStore);
                this.sslContext = SSLContext.getInstance("TLS");
                // A null SecureRandom lets the SSLContext use its default source.
                this.sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
                this.socketFactory = this.sslContext.getSocketFactory();
                this.useSsl = true;
            } catch (Exception e) {
                // TLS is switched off before rethrowing, so createSocket then opens plain sockets.
                this.useSsl = false;
                throw e;
            } finally {
                // Both streams are reset whether loading worked or not; a stream without mark
                // support makes reset throw IOException.
                keyStoreStream.reset();
                trustStoreStream.reset();
            }
        } else {
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(keyStoreStream, keyStorePassword.toCharArray());
            keyManagerFactory.init(keyStore, keyStorePassword.toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
            KeyStore trustStore = KeyStore.getInstance("JKS");
            trustStore.load(trustStoreStream, trustStorePassword.toCharArray());
            trustManagerFactory.init(trustStore);
            this.sslContext = SSLContext.getInstance("TLS");
            this.sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            this.socketFactory = this.sslContext.getSocketFactory();
            this.useSsl = true;
        }
    }

    /**
     * Waits for the reply to requestId and returns its struct only for type 10; type 9 and any
     * other type end in RemoteResourceException, as does a null connection.
     */
    public final ValueMap requestData(String requestId) throws Exception {
        ValueMap row;
        String type;
        if (this.connection != null) {
            // Type 11 replies are skipped; the loop keeps reading replies for the same request id.
            do {
                TaggedValue response = this.connection.receiveStruct(requestId);
                row = response.key;
                type = response.label;
            } while (ResourceHelper.parseDataType(type) == 11);
            if (ResourceHelper.parseDataType(type) == 10) {
                return row;
            }
            // Type 9 carries only a status, so it fails either way: with the server's message when
            // IsSuccess is false, or as no data returned when true.
            if (ResourceHelper.parseDataType(type) == 9) {
                Boolean success = row.getBoolean("IsSuccess");
                String message = row.getString("Message");
                if (!success.booleanValue()) {
                    throw new RemoteResourceException(ConstantUtil.format("Błąd podczas wykonywania zadania przez zasób serwera, odpowiedź serwera: ", message));
                }
                throw new RemoteResourceException("Brak zwrotnych danych z zasobu serwera");
            }
            throw new RemoteResourceException(ConstantUtil.newBuilder("Nieprawidłowa odpowiedź serwera, opis pakietu: ", type, " [zamiast: ").append(ProtoHelpers.getMessageTypeName(9)).append(" lub ").append(ProtoHelpers.getMessageTypeName(10)).append("]").toString());
        }
        throw new RemoteResourceException("Brak połączenia z serwerem");
    }

    public final void unlockResource() throws RemoteResourceException {
        try {
            // Any pending reconnect is cancelled before the type-6 unlock request is sent.
            if (this.reconnectTask != null) {
                this.reconnectTask.cancel();
            }
            // With no connection, the NullPointerException here is caught below like any other
            // failure.
            TaggedValue response = this.connection.sendAndReceive(new ValueMap(), ResourceHelper.typeName(6));
            ValueMap row = response.key;
            String type = response.label;
            if (ResourceHelper.parseDataType(type) != 6) {
                throw new RemoteResourceException("Nieprawidłowa odpowiedź serwera, opis pakietu: " + type + " [zamiast: " + ProtoHelpers.getMessageTypeName(6) + "]");
            }
            Boolean success = row.getBoolean("IsSuccess");
            String message = row.getString("Message");
            if (!success.booleanValue()) {
                throw new RemoteResourceException("Błąd odblokowania zasobu, odpowiedź serwera: " + message);
            }
        } catch (RemoteConnectionException e) {
            // Every failure, including the rejection thrown above, becomes a new
            // RemoteResourceException with only the message and no cause.
            throw new RemoteResourceException(e.getMessage());
        } catch (DataException3 e2) {
            throw new RemoteResourceException(e2.getMessage());
        } catch (Exception e3) {
            throw new RemoteResourceException(e3.getMessage());
        }
    }

    /**
     * Sends the query as type 7. A type 14 reply becomes a PagedResultIterator (resultType 2) and type
     * 10 the row (resultType 1). Errors lose their cause and are thrown unchecked.
     */
    public final PageResult executeAndWrap(ValueMap query) {
        try {
            if (this.connection != null) {
                if (this.connection != null) {
                    String requestId = this.connection.sendRequest(query, ResourceHelper.typeName(7));
                    ValueMap row;
                    String type;
                    do {
                        TaggedValue response = this.connection.receiveStruct(requestId);
                        row = response.key;
                        type = response.label;
                    } while (ResourceHelper.parseDataType(type) == 11);
                    if (ResourceHelper.parseDataType(type) == 14) {
                        // A type-14 reply is turned into a PagedResultIterator from the row, the
                        // request id and a SerialCipher of kind 5 over this connection.
                        PagedResultIterator request = ResourceHelper.createRequest(row, requestId, new SerialCipher(5, this.connection));
                        PageResult result = new PageResult(8);
                        result.payload = request;
                        result.resultType = 2;
                        return result;
                    } else if (ResourceHelper.parseDataType(type) == 10) {
                        PageResult result = new PageResult(8);
                        result.payload = row;
                        result.resultType = 1;
                        return result;
                    } else {
                        if (ResourceHelper.parseDataType(type) == 9) {
                            Boolean success = row.getBoolean("IsSuccess");
                            String message = row.getString("Message");
                            if (!success.booleanValue()) {
                                throw new RemoteResourceException("Błąd podczas wykonywania zadania przez zasób serwera, odpowiedź serwera: " + message);
                            }
                            throw new RemoteResourceException("Brak zwrotnych danych z zasobu serwera");
                        }
                        throw new RemoteResourceException("Nieprawidłowa odpowiedź serwera, opis pakietu: " + type + " [zamiast: " + ProtoHelpers.getMessageTypeName(9) + " lub " + ProtoHelpers.getMessageTypeName(10) + "]");
                    }
                }
            }
            // This and the exceptions thrown above are caught by the last handler and rethrown
            // with only their message.
            throw new RemoteResourceException("Brak połączenia z serwerem");
        } catch (RemoteConnectionException e) {
            // sneakyThrow throws by itself; the outer throw is never reached and only marks this
            // path as ending.
            throw sneakyThrow(new RemoteResourceException(e.getMessage()));
        } catch (DataException3 e2) {
            throw sneakyThrow(new RemoteResourceException(e2.getMessage()));
        } catch (Exception e3) {
            throw sneakyThrow(new RemoteResourceException(e3.getMessage()));
        }
    }

    /**
     * Same type-7 request as executeAndWrap, but answered through requestData, so only a type-10
     * reply succeeds; here the wrapped exception keeps its cause.
     */
    public final ValueMap executeData(ValueMap query) {
        try {
            if (this.connection != null) {
                if (this.connection != null) {
                    return requestData(this.connection.sendRequest(query, ResourceHelper.typeName(7)));
                }
            }
            throw new RemoteResourceException("Brak połączenia z serwerem");
        } catch (RemoteConnectionException e) {
            throw sneakyThrow(new RemoteResourceException(e.getMessage(), e));
        } catch (DataException3 e2) {
            throw sneakyThrow(new RemoteResourceException(e2.getMessage(), e2));
        } catch (Exception e3) {
            throw sneakyThrow(new RemoteResourceException(e3.getMessage(), e3));
        }
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the exception leaves unchanged even though callers
        // declare no checked exception.
        throw (T) thrown;
    }
}
