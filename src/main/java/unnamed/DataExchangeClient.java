/*
 * Client for a remote data-exchange server, built on one ConnectionInfo session. startSession
 * connects if needed and, when a ServerConfig is present, logs in and may move to a host the
 * server names. It then asks the session to verify the client and returns that reply together with
 * the server version and the login summary. endSession saves the communication time and always
 * disconnects. login hashes a server-supplied key with the configured password, sends the account
 * data, and stores the returned flags and server time in preferences and the database. The
 * remaining calls wrap ServerCallTask or session methods and turn ConnectionException2 into
 * DataAccessException.
 */
package unnamed;

import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Klient zdalnego serwera danych
 * 
 */
public final class DataExchangeClient {
    /**
     * Shared by every call; redirectHost replaces its connection details and reconnects it.
     */
    public final ConnectionInfo session;
    /**
     * types and mode are passed unchanged to verifyClient in startSession.
     */
    public final int[] types;
    /**
     * When this is null, startSession skips both login and host redirection.
     */
    public final ServerConfig config; // może być null
    public final int mode;

    public boolean firstRun = true;

    public DataExchangeClient(ConnectionInfo connection, int[] types, ServerConfig serverInit, int mode) {
        session = connection;
        this.types = types;
        config = serverInit;
        this.mode = mode;
    }

    /**
     * startSession calls this only after a login with a non-null config and a non-null hostIp.
     */
    public final void redirectHost(String newHost) {
        boolean redirect = true;
        ServerConfig init = config;
        DocumentNumber newHi = ServerConfig.parseHostEntry(newHost);

        DocumentNumber[] current = init.hosts;
        for (DocumentNumber i : current) {
            // A match on both docNumber and counter with any configured host, not only the first,
            // cancels the redirect.
            if (i.docNumber.equals(newHi.docNumber) && i.counter == newHi.counter) {
                redirect = false;
                break;
            }
        }

        if (redirect) {
            Logger2 ny = InventApp.logger;
            // Only the first configured host is named in the log as the old one.
            DocumentNumber currentHost = init.hosts[0];
            ny.log(Level.INFO, "Przeadresowanie hosta z " + currentHost.docNumber + ":" + currentHost.counter + " na " + newHost);

            // The host list becomes just the new entry, in both the config and the connection
            // details, before disconnect and connect are called.
            current = new DocumentNumber[] {newHi};
            init.hosts = current;

            session.connectionDetailsArray = current;
            session.disconnect();
            session.connect();
            // A new login runs on the reconnected session, and its result is discarded here.
            login();

            UdrPacketHandler ce = InventApp.getPrefEditor("DataExchange");
            // init.hosts now holds only the new entry, so the stored Host array has one element
            // written as docNumber:counter.
            current = init.hosts;
            if (current != null) {
                int cnt = current.length;
                String[] ad = new String[cnt];
                for (int i = 0; i < cnt; i++) {
                    ad[i] = init.hosts[i].docNumber + ":" + init.hosts[i].counter;
                }
                ce.putStringArrayPref(ad, "Host");
            }
            ((SharedPreferences.Editor) ce.holder).apply();
        }
    }

    /**
     * Próba zalogowania się do serwera
     */
    public final ValueMap login() {
        // Any failure inside, including a refused login, reaches the caller as a
        // DataAccessException with a fixed message and the cause; the outer catch only passes
        // throwables on through sneakyThrow.
        try {
            ConnectionInfo init = session;
            String str = init.notConnectedMessage;

            ServerConfig accountData = config;
            ValueMap ret = null;

            try {
                ValueMap request = new ValueMap();
                // Both server calls are guarded this way, and a missing session or closed
                // connection fails with notConnectedMessage.
                if (init.session == null || !init.isConnected()) {
                    throw new ConnectionException2(str);
                }

                ServerCallTask account = new ServerCallTask(init.session, null, 112, request, 1);
                account.run();
                ConnectionException2 exc = account.error;
                if (exc != null) {
                    throw exc;
                }
                request = (ValueMap) account.result;
                if (request == null) {
                    throw new ConnectionException2(str);
                }

                String str2 = request.getString("KluczHasla");
                str2 = EnumCodeMappers.concatTwo(str2, accountData.password);
                MessageDigest md = MessageDigest.getInstance("md5");
                byte[] digest = md.digest(str2.getBytes("UTF-8"));
                String str3 = "";

                for (int i = 0;  i < digest.length; ++i) {
                    // Each digest byte becomes two lowercase hex digits, and adding 256 maps
                    // negative bytes, so -1 becomes 255 and prints as ff; the 16 MD5 bytes always
                    // give 32 characters.
                    int val = digest[i];
                    if (val < 0) {
                        val += 256;
                    }
                    str3 += String.format("%02x", val);
                }

                ValueMap loginData = new ValueMap();
                loginData.putString("NazwaKonta", accountData.accountName);
                loginData.putInteger(accountData.posNumber, "NrKasy");
                loginData.putString("HasloWymiany", str3);

                // A missing or unparsable LastScServerTime, or any error reading it, falls back to
                // millisecond 0, so the request always carries a date.
                CalendarDate si = null;
                try {
                    String str4 = "LastScServerTime";
                    String str5 = "DataExchangeProperties";
                    TAppInvent db1 = (TAppInvent) InventApp.app;
                    String ad = db1.database.getConfigValue(str5, str4);
                    if (ad != null) {
                        si = DateConverter.parse(ad);
                    }
                } catch (Exception ignored) {}
                if (si == null) {
                    si = DateConverter.fromMillis(0L);
                }
                loginData.putDate("OstCzasSerwera", si.calendar.getTime());

                if (init.session == null || !init.isConnected()) {
                    throw new ConnectionException2(str);
                }
                ServerCallTask loginReq = new ServerCallTask(init.session, null, 113, loginData, 1);
                loginReq.run();
                exc = loginReq.error;
                if (exc != null) {
                    throw exc;
                }
                loginData = (ValueMap) loginReq.result;
                if (loginData != null) {
                    // A false WynikInicjacji aborts with the server's ErrorMsg, which the catch
                    // below wraps again.
                    boolean isSuccess = loginData.getBoolean("WynikInicjacji");
                    if (!isSuccess) {
                        throw new DataAccessException(loginData.getString("ErrorMsg"));
                    }
                    String host = null;
                    // Optional reply fields are tested by their upper-cased key in fields before
                    // being read.
                    if (loginData.fields.containsKey("AdresSerwera".toUpperCase())) {
                        host = loginData.getString("AdresSerwera");
                    }

                    // Without StatusKonta the account counts as active, and without TransmisjaStop
                    // the stop flag is false; both flags are written to preferences on each
                    // successful reply.
                    boolean active = true;
                    UdrPacketHandler ce = InventApp.getPrefEditor("DataExchange");
                    if (loginData.fields.containsKey("StatusKonta".toUpperCase())) {
                        active = loginData.getInteger("StatusKonta") == 1;
                    }

                    boolean write = false;
                    if (loginData.fields.containsKey("TransmisjaStop".toUpperCase())) {
                        write = loginData.getBoolean("TransmisjaStop");
                    }
                    ((SharedPreferences.Editor) ce.holder).putBoolean(ce.prefixKey("IsActive"), active);
                    ((SharedPreferences.Editor) ce.holder).putBoolean(ce.prefixKey("IsExchangeStop"), write);
                    ((SharedPreferences.Editor) ce.holder).apply();

                    if (loginData.fields.containsKey("ParametrySerializacji".toUpperCase())) {
                        DataArray fh = loginData.getTable("ParametrySerializacji");
                        if (fh != null) {
                            // Serialization parameters are saved only when the table is present
                            // and non-null.
                            RegistrationManager.saveParameters(fh);
                        }
                    }

                    // The server time from this reply is saved as LastScServerTime, which the next
                    // login reads and sends back; save errors are ignored.
                    if (loginData.fields.containsKey("CzasSerwera".toUpperCase())) {
                        CalendarDate si2 = DateConverter.fromDate(loginData.getDate("CzasSerwera"));

                        try {
                            String str8 = "DataExchangeProperties";
                            TAppInvent db = (TAppInvent) InventApp.app;
                            db.database.saveConfigParam(str8, "LastScServerTime", si2.toCompactString());
                        } catch (Exception ignored) {}
                    }
                    // ret is built whenever the reply is non-null, so hostIp may be null; a null
                    // reply leaves ret null and fails at the check below.
                    ret = new ValueMap();
                    ret.putString("hostIp", host);

                    boolean containsKey18 = loginData.fields.containsKey("PclUrl".toUpperCase());
                    if (containsKey18 && loginData.getValue("PclUrl") != null) {
                        ret.putString("PclUrl", loginData.getString("PclUrl"));
                    }
                    if (loginData.hasNonNullValue("KsefKonfig")) {
                        ret.putStruct(loginData.getStruct("KsefKonfig"), "KsefKonfig");
                    }
                    if (loginData.hasNonNullValue("TransmisjaStop")) {
                        ret.putBoolean("TransmisjaStop", loginData.getBoolean("TransmisjaStop"));
                    }
                    if (loginData.hasNonNullValue("SubskrypcjaUsluga")) {
                        // SubskrypcjaUsluga is returned under the key TypKonta.
                        ret.putInteger(loginData.getInteger("SubskrypcjaUsluga"), "TypKonta");
                    }
                }
                if (ret == null) {
                    throw new ConnectionException2(str);
                }
            } catch (Exception e) {
                String str16 = "Nieudane logowanie do serwera chmurowego.";
                DataAccessException bf = new DataAccessException(str16, e, 0);
                throw bf;
            }
            return ret;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final ValueMap fetchData(CalendarDate time, int type, boolean first, boolean second, boolean third,
            boolean fourth, boolean fifth) throws DataAccessException {
        try {
            // All arguments pass unchanged to the session; only ConnectionException2 is converted,
            // keeping its message.
            return session.fetchKontrahents(time, type, first, second, third, fourth, fifth);
        } catch (ConnectionException2 e) {
            throw new DataAccessException(e.getMessage(), e, 0);
        }
    }

    /**
     * Pobiera czas zegara serwera
     */
    public final CalendarDate fetchServerTime(CalendarDate clientTime) {
        try {
            try {
                // Connection and data errors become DataAccessException, and a reply without a
                // readable ServerTime surfaces through the same path.
                ValueMap clientTime3 = session.sendClientTime(clientTime);
                return DateConverter.fromDate(clientTime3.getDate("ServerTime"));
            } catch (ConnectionException2 | DataException3 e) {
                throw new DataAccessException(e.getMessage(), e, 0);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rozpoczyna sesję wymiany danych
     */
    public final ValueMap startSession() throws DataAccessException {
        ConnectionInfo connection = session;
        try {
            // Connects only when needed, so an already open connection is reused.
            if (!connection.isConnected()) {
                connection.connect();
            }
            ValueMap serverInitResult = null;
            if (config != null) {
                // A failed login propagates out of this method as DataAccessException, because
                // only ConnectionException2 is caught below.
                serverInitResult = login();
                try {
                    // Lets the catch below compile for the undeclared checked exception
                    if (false) {
                        throw (DataException3) null;
                    }
                    String hostIp = serverInitResult.getString("hostIp");
                    if (hostIp != null) {
                        redirectHost(hostIp);
                    }
                } catch (DataException3 ex2) {
                    ex2.printStackTrace();
                }
            }
            int printerNo = -1;
            Logger2 ny = InventApp.logger;
            Level level = Level.INFO;
            Object[] objs = {printerNo};

            String msg = String.format("Rozpoczynam sesję wymiany danych. Nr drukarki: %d", objs);
            ny.log(level, msg);
            // The verifyClient reply goes under SCServerConfigParams. When login returned a
            // non-null PclUrl, the map from Rows.copyOf(req), with PclUrl put into it, is stored
            // instead.
            ValueMap req = connection.verifyClient(types, mode);
            ValueMap resp = new ValueMap();
            try {
                if (serverInitResult != null) {
                    boolean isPclUrl = serverInitResult.fields.containsKey("PclUrl".toUpperCase());
                    if (isPclUrl && serverInitResult.getValue("PclUrl") != null) {
                        ValueMap copy = Rows.copyOf(req);
                        String str6 = serverInitResult.getString("PclUrl");
                        copy.putString("PclUrl", str6);
                        req = copy;
                    }
                }
            } catch (DataException3 ex3) {
                ex3.printStackTrace();
            }
            resp.putStruct(req, "SCServerConfigParams");
            RemoteResourceClient proxy = connection.session;
            String hostname;
            // Without a remote client the version comes from Version(0, 0, 0, 0).
            if (proxy != null) {
                hostname = proxy.resourceInfo.toVersionString();
            } else {
                hostname = new Version(0, 0, 0, 0).toVersionString();
            }
            resp.putString("ServerVersion", hostname);
            // The login summary goes under this key, and it is null when config is null.
            resp.putStruct(serverInitResult, "UdrInitCloudConnection");

            return resp;
        } catch (ConnectionException2 ex1) {
            throw new DataAccessException(ex1.getMessage(), ex1, 0);
        }
    }

    /**
     * Kończy sesję wymiany danych
     */
    public final void endSession() throws DataAccessException {
        ConnectionInfo connection = session;
        try {
            connection.saveCommunicationTime();
        } catch (ConnectionException2 e) {
            String msg = e.getMessage();
            DataAccessException exception = new DataAccessException(msg, e, 0);
            throw exception;
        } finally {
            // Disconnecting in finally closes the connection even when saving the communication
            // time fails.
            session.disconnect();
        }
    }

    public final ValueMap callService(ValueMap request) throws DataAccessException {
        // Behaves like callFunction(158, request); the outer catch rethrows every throwable
        // unchanged through sneakyThrow.
        try {
            ConnectionInfo connection = session;
            try {
                String message = connection.notConnectedMessage;

                if (connection.session == null || !connection.isConnected()) {
                    throw new ConnectionException2(message);
                }
                ServerCallTask task = new ServerCallTask(connection.session, null, 158, request, 1);
                task.run();

                if (task.error != null) {
                    throw task.error;
                }
                return (ValueMap) task.result;
            } catch (ConnectionException2 bf) {
                String msg = bf.getMessage();
                DataAccessException exception = new DataAccessException(msg, bf, 0);
                throw exception;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Calls the server function with the request (the session must be connected). */
    public final ValueMap callFunction(int function, ValueMap request) throws DataAccessException {
        ConnectionInfo connection = session;
        try {
            if (connection.session == null || !connection.isConnected()) {
                throw new ConnectionException2(connection.notConnectedMessage);
            }
            ServerCallTask task = new ServerCallTask(connection.session, null, function, request, 1);
            // run() stores connection errors in task.error instead of throwing them, so the error
            // is checked and rethrown here; a null result is returned as is.
            task.run();
            if (task.error != null) {
                throw task.error;
            }
            return (ValueMap) task.result;
        } catch (ConnectionException2 e) {
            throw new DataAccessException(e.getMessage(), e, 0);
        }
    }

    /** Sends a product added on this device (SendProduct, 61). */
    public final ValueMap sendProduct(ValueMap product) throws DataAccessException {
        return callFunction(61, product);
    }

    /** Saves a document on the server (zapiszDokument, 150). */
    public final ValueMap sendDocument(ValueMap document) throws DataAccessException {
        return callFunction(150, document);
    }

    /** Sends the moved repriced goods (sendPrzesuniecieTowarowPrzecenionych, 64). */
    public final ValueMap sendGoods(ValueMap goods) throws DataAccessException {
        return callFunction(64, goods);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave without being declared. Because this
        // line always throws, the RuntimeException return type is never produced, and callers
        // write throw sneakyThrow(t) only to end the code path.
        throw (T) thrown;
    }
}
