package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Opens a RemoteResourceClient to one server entry: plain, with SSL key and trust stores given as
 * streams, or with them given as file paths. The flag is passed to the connection as its packet
 * mode (true: JSON packets, false: XML).
 */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    public static RemoteResourceClient createConnection(String host, int port, String serverName, String login,
            RasterEncoder parameters, Version version, int timeoutMs, String databaseName, boolean json)
            throws RemoteResourceException {
        RemoteResourceClient client = new RemoteResourceClient();
        client.configure(host, port, login, serverName, parameters, version, timeoutMs, databaseName, json);
        return client;
    }

    /**
     * keyStore and trustStore are read with keyStorePassword and trustStorePassword before
     * connecting.
     */
    public static RemoteResourceClient createStreamConnection(String host, int port, InputStream keyStore,
            String keyStorePassword, InputStream trustStore, String trustStorePassword, String serverName, String login,
            Version version, RasterEncoder parameters, int timeoutMs, boolean json) throws RemoteResourceException {
        RemoteResourceClient client = new RemoteResourceClient();
        try {
            client.initSsl(keyStore, trustStore, keyStorePassword, trustStorePassword);
        } catch (Exception e) {
            throw new RemoteResourceException("Błąd inicjalizacji połączenia SSL", e);
        }
        client.configure(host, port, login, serverName, parameters, version, timeoutMs, "Dbx", json);
        return client;
    }

    /**
     * As createStreamConnection, with the stores read from the files keyStorePath and
     * trustStorePath.
     */
    public static RemoteResourceClient createSecureConnection(String host, int port, String keyStorePath,
            String keyStorePassword, String trustStorePath, String trustStorePassword, String serverName, String login,
            Version version, RasterEncoder parameters, int timeoutMs, boolean json) throws RemoteResourceException {
        try (InputStream keyStore = new java.io.BufferedInputStream(new FileInputStream(keyStorePath));
             InputStream trustStore = new java.io.BufferedInputStream(new FileInputStream(trustStorePath))) {
            return createStreamConnection(host, port, keyStore, keyStorePassword, trustStore, trustStorePassword,
                    serverName, login, version, parameters, timeoutMs, json);
        } catch (java.io.IOException e) {
            throw new RemoteResourceException("Błąd odczytu plików certyfikatów", e);
        }
    }
}
