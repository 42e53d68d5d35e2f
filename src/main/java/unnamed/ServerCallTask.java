/*
 * Performs one remote call when run. It builds a request for the code with
 * RequestUtil.createRequest, nests params under Params, and sends it through the
 * RemoteResourceClient. The outcome is left in the public result and error fields for the caller
 * to read after run returns. Mode 0 uses executeAndWrap and handles a struct or an iterator reply,
 * while every other mode uses executeData and takes the Return struct on success. Server, data and
 * type errors are logged and wrapped in ConnectionException2 instead of being thrown.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.util.logging.Level;

/**
 * Zadanie składające jedno zapytanie do serwera
 */
public final class ServerCallTask implements Runnable {

    public ValueMap params;

    /**
     * Set by run() on failure; DataExchangeClient checks it after run() and rethrows it.
     */
    public ConnectionException2 error;
    /**
     * Stays null on failure; in mode 0 it is set only for iterator replies, and in other modes to
     * the Return struct.
     */
    public Object result;
    public final int mode;
    public final int code;
    /**
     * May be null, in which case errors go to InventApp.logger.
     */
    public final Logger2 logger;
    public final RemoteResourceClient session;

    /**
     * result and error start null, so error still being null after run() means no failure was
     * recorded.
     */
    public ServerCallTask(RemoteResourceClient session, Logger2 logger, int requestCode, ValueMap value, int mode) {
        this.mode = mode;
        result = null;
        error = null;
        this.session = session;
        this.logger = logger;
        code = requestCode;
        params = value;
    }


    @Override
    public final void run() {

        boolean success;

        switch (mode) {
            case 0:
                Logger2 ny = logger;
                try {
                    // Lets the catches below compile for the exceptions the calls throw undeclared
                    if (false) {
                        if (true) {
                            throw (RemoteResourceException) null;
                        }
                        if (true) {
                            throw (DataException3) null;
                        }
                        throw (ConnectionException2) null;
                    }
                    // Wywołanie zapytania na serwer
                    ValueMap data = RequestUtil.createRequest(code);
                    // A null params is replaced with an empty map, so the request always carries a
                    // Params struct.
                    if (params == null) {
                        params = new ValueMap();
                    }
                    data.putStruct(params, "Params");
                    PageResult response = session.executeAndWrap(data);

                    // With resultType 1 the payload is cast to ValueMap; any other type is taken
                    // through asIterator() as the result.
                    int z2 = response.resultType;
                    if (z2 == 1) {
                        if (z2 != 1) {
                            String str3 = "Niepoprawny typ danych. Obiekt jest typu UdrIterator a nie UdrStruct";
                            throw new InvalidObjectException(str3);
                        }
                        data = (ValueMap) response.payload;

                        boolean containsKey5 = false;
                        try {
                            if (false) {
                                throw (DataException3) null;
                            }
                            // A missing or unreadable Result flag counts as false, so the reply
                            // then goes to throwIfException.
                            containsKey5 = data.getBoolean("Result");
                        } catch (DataException3 ex1) {
                            containsKey5 = false;
                        }
                        if (!containsKey5) {
                            if (response.resultType != 1) {
                                String msg = "Niepoprawny typ danych. Obiekt jest typu UdrIterator a nie UdrStruct";
                                throw new InvalidObjectException(msg);
                            }
                            ValueMap map2 = (ValueMap) response.payload;
                            // Anything throwIfException raises is handled by the catches below
                            // like a transport error.
                            RequestUtil.throwIfException(map2);
                        }
                    } else {
                        result = response.asIterator();
                    }
                } catch (RemoteResourceException exc) {
                    Level level = Level.SEVERE;
                    logError(ny, exc);
                    error = new ConnectionException2("Błąd przy pobieraniu informacji z serwera", exc);
                } catch (DataException3 ex) {
                    Level severe = Level.SEVERE;
                    logError(ny, ex);

                    error = new ConnectionException2("Błąd przy pobieraniu informacji z serwera", ex);
                } catch (InvalidObjectException ex0) {
                    Level severe = Level.SEVERE;
                    logError(ny, ex0);

                    error = new ConnectionException2("Błąd przy pobieraniu informacji z serwera", ex0);
                } catch (ConnectionException2 ex2) {
                    error = ex2;
                } catch (Throwable th) {
                    throw th;
                }
                break;
            default:
                ny = logger;
                try {
                    // Lets the catches below compile for the exceptions the calls throw undeclared
                    if (false) {
                        if (true) {
                            throw (RemoteResourceException) null;
                        }
                        if (true) {
                            throw (DataException3) null;
                        }
                        throw (ConnectionException2) null;
                    }
                    // Wywołanie zapytania na serwer
                    ValueMap data = RequestUtil.createRequest(code);
                    if (params == null) {
                        params = new ValueMap();
                    }
                    data.putStruct(params, "Params");
                    // executeData returns the reply map directly, with no payload type to check.
                    ValueMap response = session.executeData(data);

                    success = false;
                    try {
                        if (false) {
                            throw (DataException3) null;
                        }
                        // As in mode 0, a missing or unreadable flag counts as failure.
                        success = response.getBoolean("Result");
                    } catch (DataException3 ignored) {}
                    if (!success) {
                        RequestUtil.throwIfException(response);
                    } else {
                        // Only a true Result reaches this line, and the Return struct becomes the
                        // result.
                        result = response.getStruct("Return");
                    }
                } catch (RemoteResourceException exc) {
                    Level severe = Level.SEVERE;
                    logError(ny, exc);

                    String msg = "Błąd przy pobieraniu informacji z serwera";
                    error = new ConnectionException2(msg, exc);
                } catch (DataException3 ex) {
                    Level severe = Level.SEVERE;
                    logError(ny, ex);

                    String msg = "Błąd przy pobieraniu informacji z serwera";
                    error = new ConnectionException2(msg, ex);
                } catch (ConnectionException2 ex21) {
                    error = ex21;
                } catch (Throwable th2) {
                    throw th2;
                }
                break;
        }
    }

    /** Logs to the task's logger, or to the application log when the task has none. */
    private static void logError(Logger2 logger, Throwable e) {
        (logger != null ? logger : InventApp.logger).logError(Level.SEVERE, e.getMessage(), e);
    }
}
