/*
 * Reads one printer setting by sending a getvar command and gathering reply bytes until the reply
 * is wrapped in double quotes or no more bytes arrive in time. It first waits up to the
 * connection's total timeout for any data. It then reads in chunks, waiting up to the response
 * timeout between chunks while the reply looks incomplete. Quotes are stripped from the returned
 * text, and every failure, a missing connection included, is rethrown without being declared.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class PrinterVariables {

    public static String getVariable(String varname, final PrinterConnection conn) {
        try {
            int tot_timeout = conn.totalTimeout;
            int timeout = conn.responseTimeout;

            final StringBuffer sb = new StringBuffer();
            final String command = "! U1 getvar \"" + varname + "\"\r\n";
            final byte[] dataout = command.getBytes();
            if (conn.connected) {
                conn.write(dataout);
                // If the total timeout passes with nothing received, the read loop below never
                // runs and an empty string is returned.
                long tm_start = System.currentTimeMillis();
                // ждем пока появится хоть что-то
                while (conn.bytesAvailable() == 0) {
                    // если таймаут уходим
                    if (System.currentTimeMillis() >= tm_start + tot_timeout) {
                        break;
                    }
                    ThreadUtil.sleepQuietly(50L);
                }
                ByteArrayOutputStream rsp_stream = new ByteArrayOutputStream();
                while (conn.bytesAvailable() > 0) {
                    // Grab what data is available into a local byte buffer, if any.  read()
                    // blocks, so don't call unless we know there's data waiting
                    byte[] responseBytes = null;
                    int available = conn.bytesAvailable();
                    if (available > 0) {
                        responseBytes = new byte[available];
                        try {
                            int bytesRead = conn.inputStream.read(responseBytes);
                            // read may fill fewer bytes than were available, so the buffer is
                            // trimmed to the count actually read.
                            responseBytes = Arrays.copyOf(responseBytes, bytesRead);
                        } catch (IOException ex) {
                            PrinterConnection.fail("Error reading from connection: ", ex);
                        }
                    }
                    try {
                        rsp_stream.write(responseBytes);
                    } catch (IOException ex) {
                        PrinterConnection.fail(ex.getMessage(), ex);
                    }
                    byte[] response = rsp_stream.toByteArray();
                    // a complete reply is wrapped in double quotes
                    if (!(response[0] == 0x22 && response[response.length - 1] == 0x22)) {
                        // если еще что-то есть ждем
                        tm_start = System.currentTimeMillis();
                        while (conn.bytesAvailable() == 0) {
                            // если таймаут уходим
                            if (System.currentTimeMillis() >= tm_start + timeout)
                                break;
                            ThreadUtil.sleepQuietly(50L);
                        }
                    }
                }
                // A quoted reply such as "ZPL" becomes ZPL; quotes anywhere in the reply are
                // dropped, not only those at its ends.
                byte[] response = rsp_stream.toByteArray();
                String strResponse = new String(response);

                for (int i = 0; i < strResponse.length(); i++) {
                    char thisChar = strResponse.charAt(i);
                    if (thisChar != '"') {
                        sb.append(thisChar);
                    }
                }

            } else {
                throw new PrinterConnectionException("No Printer Connection");
            }

            return sb.toString();
        } catch (Throwable undeclared) {
            // sneakyThrow lets the checked PrinterConnectionException and any read error escape
            // without a throws clause, so callers see the original exception type.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
