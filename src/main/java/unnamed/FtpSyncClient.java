/*
 * Keeps one FTP or FTPS connection to a remote directory and runs transfers, deletes, renames and
 * size queries on a main file and its derived tmp, bak and lock names. The client field is the
 * shared state: connect stores a fully prepared connection there, reconnect replaces it, and most
 * operations call ensureConnected before using it. When an operation fails mid-way, the code
 * reconnects and inspects the server (file size, presence) to decide whether the work actually
 * completed before retrying or rethrowing. acquireLock and releaseLock serialize access among
 * clients with a lock directory whose age is judged by server timestamps, and restoreFromBackup
 * chains download, upload, verify and rename. Checked IOExceptions escape unchecked through
 * sneakyThrow.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public final class FtpSyncClient implements AutoCloseable {
    /**
     * Null until connect succeeds, after close, and after a failed reconnect; reconnect swaps in a
     * new instance, so methods re-read this field after any call that may reconnect.
     */
    public FTPClient client;
    public final String host;
    public final int port;
    public final String user;
    public final String password;
    /**
     * 0 selects plain FTP and 1 selects FTPS with sslContext; connect does not build a client for
     * any other value.
     */
    public final int securityMode;
    public final SSLContext sslContext;
    public final String remoteDir;
    public final String remoteFile;
    public final File workDir;
    public final Logger2 logger;
    /**
     * Derived by suffixing remoteFile, e.g. remoteFile "data" gives "data.tmp", "data.bak",
     * "data.bak.tmp" and the lock directory "data.lock".
     */
    public final String tmpRemoteName;
    public final String bakRemoteName;
    public final String bakTmpRemoteName;
    public final String lockRemoteName;

    public FtpSyncClient(String ftpHost,
                  int ftpPort,
                  String ftpUser,
                  String ftpPassword,
                  int ftpSecurityMode,
                  SSLContext ftpSslContext,
                  String ftpRemoteDir,
                  String ftpRemoteFile,
                  File ftpWorkDir,
                  Failures error,
                  Logger2 logger2) {

        host = ftpHost;
        port = ftpPort;
        user = ftpUser;
        password = ftpPassword;
        securityMode = ftpSecurityMode;
        sslContext = ftpSslContext;
        remoteDir = ftpRemoteDir;
        remoteFile = ftpRemoteFile;
        workDir = ftpWorkDir;
        logger = logger2;
        tmpRemoteName = ftpRemoteFile.concat(".tmp");
        bakRemoteName = ftpRemoteFile.concat(".bak");
        bakTmpRemoteName = ftpRemoteFile.concat(".bak.tmp");
        lockRemoteName = ftpRemoteFile.concat(".lock");
        // workDir may be null; a given one is created with its parent directories when absent.
        if (ftpWorkDir != null && !ftpWorkDir.exists() && !ftpWorkDir.mkdirs()) {
            Failures.throwIllegalStateWithValue(ftpWorkDir, "Nie można utworzyć katalogu roboczego: ");
            throw null;
        }
    }

    /**
     * Builds, logs in and prepares a new connection, and only then publishes it in client, so
     * client never holds a half-set-up connection; any failure disconnects the new socket and
     * rethrows, leaving client unchanged.
     */
    public final void connect() {
        try {
            String currentDir = remoteDir;
            FTPClient connectedClient;
            if (securityMode == 0) {
                connectedClient = new FTPClient();
            } else if (securityMode == 1) {
                connectedClient = new FTPSClient(sslContext);
            } else {
                Checks.fail("Nieobsługiwany tryb bezpieczeństwa FTP: " + securityMode);
                return;
            }

            try {
                // Timeouts in milliseconds: 15 s to open the connection, 30 s for control and data
                // socket reads.
                connectedClient.setConnectTimeout(15000);
                connectedClient.setDefaultTimeout(30000);
                connectedClient.setDataTimeout(30000);
                // Library strategy for PASV replies that advertise an address the client cannot
                // reach, such as a private one behind NAT.
                connectedClient.setPassiveNatWorkaroundStrategy(new FTPClient.NatServerResolverImpl(connectedClient));

                InetAddress address = InetAddress.getByName(host);
                connectedClient.connect(address, port);
                if (!FTPReply.isPositiveCompletion(connectedClient.getReplyCode())) {
                    throw newFtpError("łączenia z serwerem FTP",
                            connectedClient.getReplyCode(),
                            connectedClient.getReplyString());
                }
                // The read timeout can only be set on an open socket, hence after connect.
                connectedClient.setSoTimeout(30000);

                // A positive reply to USER alone means the server accepts the login without a
                // password.
                connectedClient.sendCommand("USER", user);
                boolean loggedIn;
                if (FTPReply.isPositiveCompletion(connectedClient.getReplyCode())) {
                    loggedIn = true;
                } else {
                    int userReply = connectedClient.getReplyCode();
                    // 3xx after USER means the server expects a password
                    loggedIn = userReply >= 300 && userReply < 400
                            && FTPReply.isPositiveCompletion(connectedClient.sendCommand("PASS", password));
                }
                if (!loggedIn) {
                    throw newFtpError("logowania do FTP",
                            connectedClient.getReplyCode(),
                            connectedClient.getReplyString());
                }

                // FTPS needs PBSZ 0 and then PROT P after login so that data connections are
                // encrypted as well as the control channel.
                if (connectedClient instanceof FTPSClient) {
                    FTPSClient secureClient = (FTPSClient) connectedClient;
                    secureClient.sendCommand("PBSZ", "0");
                    secureClient.execPROT("P");
                }

                // Binary type keeps file bytes unchanged, which the size comparisons in transfers
                // and verifyUpload rely on.
                connectedClient.enterLocalPassiveMode();
                if (!connectedClient.setFileType(FTP.BINARY_FILE_TYPE)) {
                    throw newFtpError("ustawiania trybu binarnego FTP",
                            connectedClient.getReplyCode(),
                            connectedClient.getReplyString());
                }

                // An empty remoteDir keeps the directory the server starts the login in.
                if (!currentDir.isEmpty() && !connectedClient.changeWorkingDirectory(currentDir)) {
                    throw newFtpError("przejścia do katalogu FTP " + currentDir,
                            connectedClient.getReplyCode(),
                            connectedClient.getReplyString());
                }

                client = connectedClient;
            } catch (Exception e) {
                if (connectedClient.isConnected()) {
                    try {
                        connectedClient.disconnect();
                    } catch (Exception ignored) {
                    }
                }
                throw e;
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void close() {
        // Disconnect errors are ignored; clearing client makes the next ensureConnected open a
        // fresh connection.
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
            } catch (Exception ignored) {
            }
        }
        client = null;
    }

    public static void sleep(long timeMs) {
        try {
            TimeUnit.MILLISECONDS.sleep(timeMs);
        } catch (InterruptedException error) {
            // Restores the interrupt flag before rethrowing so callers further up still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw sneakyThrow(error);
        }
    }

    /**
     * Flattens the reply to one line, e.g. operation "X", code 550 and reply "550 Not found\r\n"
     * give "Błąd FTP podczas X: 550 550 Not found". A null reply adds only a trailing space.
     */
    public static IOException newFtpError(String operation, int replyCode, String replyText) {
        String extractedText = replyText == null ? "" : replyText.replace('\r', ' ').replace('\n', ' ').trim();
        StringBuilder message = new StringBuilder();
        message.append("Błąd FTP podczas ").append(operation);
        message.append(": ").append(replyCode);
        message.append(" ").append(extractedText);
        return new IOException(message.toString());
    }

    public final void deleteLocalFile(File localFile) {
        // Deletion failure is only logged, so cleanup never masks the caller's own result or
        // error.
        if (localFile != null && localFile.exists() && !localFile.delete()) {
            logger.log(Level.WARNING, "Nie udało się usunąć lokalnego pliku tymczasowego: " + localFile);
        }
    }

    /**
     * A 550 reply (file absent) is treated as success, so deleting a missing file does nothing.
     */
    public final void deleteRemoteFile(String remoteName) {
        try {
            ensureConnected();

            try {
                if (!FTPReply.isPositiveCompletion(client.sendCommand("DELE", remoteName))
                        && client.getReplyCode() != 550) {
                    throw ftpError("usuwania pliku " + remoteName);
                }
            } catch (IOException e) {
                // Reached also by the ftpError above; the server may have deleted the file before
                // the reply was lost, so a file absent after reconnecting counts as done.
                reconnect();
                if (remoteFileSize(remoteName) == null) {
                    return;
                }
                throw e;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns false when the remote file is absent, true after a download whose local length
     * equals the SIZE taken beforehand; otherwise retries three times and rethrows the last error.
     */
    public final boolean downloadFileValidated(File output, String remoteName) {
        try {
            Long expectedSize = remoteFileSize(remoteName);
            if (expectedSize == null) {
                deleteLocalFile(output);
                return false;
            }
            IOException lastError = null;
            for (int attempt = 1; attempt <= 3; attempt++) {
                // Each attempt starts from an empty local file so a partial earlier transfer is
                // never appended to.
                deleteLocalFile(output);
                try {
                    try (OutputStream out = new FileOutputStream(output)) {
                        if (!client.retrieveFile(remoteName, out)) {
                            throw ftpError("pobierania pliku " + remoteName);
                        }
                        // retrieveFile can report success on a short transfer, so the length is
                        // compared with the expected size.
                        if (output.length() != expectedSize) {
                            throw new IOException("Pobrano niepoprawny rozmiar pliku " + remoteName + ": " + output.length() + "/" + expectedSize + " B.");
                        }
                    }
                    return true;
                } catch (IOException error) {
                    lastError = error;
                    long downloadedSize = output.exists() ? output.length() : 0L;
                    // A full-length file means only the completion reply failed, e.g. 1000/1000 B
                    // downloaded; the connection is renewed for later calls and the file kept.
                    if (downloadedSize == expectedSize) {
                        reconnect();
                        logger.log(Level.WARNING, "Połączenie zostało przerwane po pobraniu pliku " + remoteName
                                + ", ale pobrano pełny rozmiar pliku.");
                        return true;
                    }
                    if (attempt < 3) {
                        String message = "Błąd transferu podczas pobierania pliku " + remoteName + ". Pobrano " + downloadedSize + "/"
                                + expectedSize + " B. Ponowne połączenie z FTP i próba " + (attempt + 1) + "/3.";
                        logger.log(Level.WARNING, message);
                        reconnect();
                        sleep(1000L);
                    }
                }
            }
            // lastError is set here because the loop exits only after three caught errors.
            deleteLocalFile(output);
            throw lastError;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void ensureConnected() {
        FTPClient current = client;
        // Reconnects lazily when there was never a connection or the server dropped it.
        if (current == null || !current.isConnected()) {
            connect();
        }
    }

    public final IOException ftpError(String operation) {
        // Uses the reply of the last command; -1 and no text when there is no connection.
        return newFtpError(operation,
                client != null ? client.getReplyCode() : -1,
                client != null ? client.getReplyString() : null);
    }

    /**
     * The owner marker is a subdirectory of the lock directory, e.g. "data.lock/<uuid>", which
     * lets releaseLock tell whether the lock is still this session's.
     */
    public final String lockOwnerPath(String sessionId) {
        return lockRemoteName + '/' + sessionId;
    }

    /**
     * Returns the byte size, or null when the file does not exist; a size that exists but cannot
     * be read raises an error instead of null.
     */
    public final Long remoteFileSize(String remoteName) {
        try {
            ensureConnected();
            String sizeReply = null;
            if (FTPReply.isPositiveCompletion(client.sendCommand("SIZE", remoteName))) {
                // The SIZE reply has the form "213 <bytes>", so substring(4) drops the code and
                // the space.
                sizeReply = client.getReplyStrings()[0].substring(4);
            }
            if (sizeReply != null) {
                try {
                    return Long.parseLong(sizeReply.trim());
                } catch (NumberFormatException error) {
                    throw new IOException("Serwer FTP zwrócił niepoprawny rozmiar pliku " + remoteName + ": " + sizeReply, error);
                }
            }

            int replyCode = this.client.getReplyCode();
            String reply = this.client.getReplyString();
            // Only 550 can mean a missing file; any other refusal is an error.
            if (replyCode != 550) {
                throw newFtpError("sprawdzania rozmiaru pliku " + remoteName, replyCode, reply);
            }

            // SIZE failed with 550: list the directory to tell a missing file from an unreadable size
            FTPClient listing = this.client;
            // NLST runs in the current remote directory, so a name containing a directory part is
            // matched only by its last segment.
            // null when the listing is refused or the transfer is not confirmed
            String[] remoteNames = listing.listNames();

            if (remoteNames != null) {
                int slashIndex = Math.max(remoteName.lastIndexOf('/'), remoteName.lastIndexOf('\\'));
                String expectedName = slashIndex >= 0 ? remoteName.substring(slashIndex + 1) : remoteName;
                for (String actualName : remoteNames) {
                    // Listed entries may carry a path prefix, so both sides are compared by their
                    // last segment, e.g. "x/b.txt" matches "a/b.txt".
                    int nameSeparatorIndex = Math.max(actualName.lastIndexOf('/'), actualName.lastIndexOf('\\'));
                    String fileName = nameSeparatorIndex >= 0 ? actualName.substring(nameSeparatorIndex + 1) : actualName;
                    if (expectedName.equals(fileName)) {
                        throw newFtpError("sprawdzania rozmiaru istniejącego pliku " + remoteName, replyCode, reply);
                    }
                }
            } else if (client.getReplyCode() != 550) {
                throw ftpError("sprawdzania istnienia pliku " + remoteName);
            }
            // A 550 on the listing is taken as an empty or missing directory, so the file counts
            // as absent.
            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Loops until this session owns the lock, a stale lock has been moved away, or 60 seconds of
     * waiting pass; stale moves restart the loop without checking the deadline.
     */
    public final SerializationFileSession acquireLock() throws IOException {
        ensureConnected();
        String lockId = UUID.randomUUID().toString();
        long deadlineMs = System.currentTimeMillis() + 60000L;
        boolean waiting = false;
        for (; ; ) {
            ensureConnected();
            // MKD fails when the directory exists, which makes creating it an atomic test-and-set
            // among clients.
            if (client.makeDirectory(lockRemoteName)) {
                String ownerPath = lockOwnerPath(lockId);
                try {
                    if (!client.makeDirectory(ownerPath)) {
                        throw ftpError("tworzenia właściciela blokady " + ownerPath);
                    }
                } catch (Exception e) {
                    // Without the owner subdirectory the lock could never be released by this
                    // session, so the fresh lock directory is removed again.
                    try {
                        removeDirectory(lockRemoteName);
                    } catch (Exception cleanupError) {
                        e.addSuppressed(cleanupError);
                    }
                    throw e;
                }
                logger.log(Level.INFO, "Uzyskano blokadę serializacji: " + lockId);
                try {
                    // Leftover temporary files from an earlier session are cleared while holding
                    // the lock; if that fails the lock is released so it is not held by a session
                    // the caller never received.
                    deleteRemoteFile(tmpRemoteName);
                    deleteRemoteFile(bakTmpRemoteName);
                    return new SerializationFileSession(this, lockId);
                } catch (Exception e) {
                    releaseLock(lockId);
                    throw e;
                }
            }
            int replyCode = client.getReplyCode();
            String reply = client.getReplyString();
            // The lock counts as held by another client only if MKD was refused with 550 or 501
            // and the lock directory really exists; otherwise the refusal is reported.
            if ((replyCode != 550 && replyCode != 501) || !changeDirectory(lockRemoteName)) {
                throw newFtpError("tworzenia blokady " + lockRemoteName, replyCode, reply);
            }
            if (!waiting) {
                logger.log(Level.INFO, "Oczekiwanie na blokadę serializacji.");
                waiting = true;
            }

            // a fresh directory's timestamp gives the server's current time to compare with the lock's
            String checkDir = lockRemoteName + ".time." + UUID.randomUUID();
            boolean checkDirCreated = false;
            boolean stale;
            try {
                checkDirCreated = client.makeDirectory(checkDir);
                if (!checkDirCreated) {
                    throw ftpError("tworzenia katalogu sprawdzającego czas blokady " + checkDir);
                }
                String lockMtime = null;
                // MDTM replies as "213 <timestamp>"; substring(4) drops the code. If either
                // timestamp is missing or unparsed, the lock is not treated as stale.
                if (FTPReply.isPositiveCompletion(client.sendCommand("MDTM", lockRemoteName))) {
                    lockMtime = client.getReplyStrings()[0].substring(4);
                }
                Calendar lockTime = lockMtime != null ? DateUtils.parseDate(lockMtime) : null;
                String checkMtime = null;
                if (lockTime != null && FTPReply.isPositiveCompletion(client.sendCommand("MDTM", checkDir))) {
                    checkMtime = client.getReplyStrings()[0].substring(4);
                }
                Calendar checkTime = checkMtime != null ? DateUtils.parseDate(checkMtime) : null;
                // Both times come from the server clock, so local clock drift does not matter;
                // e.g. lock 10:00:00 and check 10:06:00 differ by 360000 ms, above the 300000 ms
                // limit, so the lock is stale.
                stale = checkTime != null
                        && checkTime.getTimeInMillis() - lockTime.getTimeInMillis() > TimeUnit.MINUTES.toMillis(5);
            } finally {
                if (checkDirCreated) {
                    try {
                        removeDirectory(checkDir);
                    } catch (Exception cleanupError) {
                        logger.logException(Level.WARNING, "Nie udało się usunąć katalogu sprawdzającego czas blokady: " + checkDir, cleanupError);
                    }
                }
            }

            if (stale) {
                // Renaming instead of deleting takes the whole stale lock away in one step, and
                // the unique suffix lets any number of stale copies coexist.
                String stateLock = lockRemoteName + ".stale." + UUID.randomUUID();
                try {
                    int moveReply = client.sendCommand("RNFR", lockRemoteName);
                    if (moveReply >= 300 && moveReply < 400
                            && FTPReply.isPositiveCompletion(client.sendCommand("RNTO", stateLock))) {
                        logger.log(Level.WARNING, "Przeniesiono nieaktualną blokadę serializacji: " + stateLock);
                    } else {
                        int moveError = client.getReplyCode();
                        // 550 or 501 usually means another client moved or released the lock
                        // first, so the loop simply retries.
                        if (moveError != 550 && moveError != 501) {
                            throw ftpError("przenoszenia nieaktualnej blokady " + lockRemoteName);
                        }
                    }
                } catch (IOException e) {
                    reconnect();
                    // If the lock directory is already gone after reconnecting, the move is
                    // treated as done and MKD is tried again.
                    if (!changeDirectory(lockRemoteName)) {
                        continue;
                    }
                    throw e;
                }
                continue;
            }

            // Deadline is checked after the stale test so a lock that ages past 5 minutes during
            // the wait is still taken over.
            if (System.currentTimeMillis() >= deadlineMs) {
                break;
            }
            sleep(1000L);
        }

        Errors.fail("Plik serializacji jest aktualnie używany przez inne urządzenie.");
        return null;
    }

    public final void reconnect() {
        FTPClient current = client;
        if (current != null && current.isConnected()) {
            try {
                current.disconnect();
            } catch (Exception ignored) {
            }
        }
        // Cleared before connecting so a failed connect leaves no dropped connection in client.
        client = null;
        connect();
    }

    /**
     * Never throws: every failure is logged so release can run in cleanup without replacing the
     * caller's error.
     */
    public final void releaseLock(String lockId) {
        logger.log(Level.INFO, "Zwalnianie blokady serializacji: " + lockId);
        try {
            ensureConnected();
            // A missing owner directory means the lock directory was moved or replaced by another
            // session, so it is left untouched.
            if (!changeDirectory(lockOwnerPath(lockId))) {
                logger.log(Level.WARNING, "Nie zwolniono blokady serializacji, ponieważ nie należy już do bieżącej sesji.");
                return;
            }
            // The owner directory must go first because the lock directory can only be removed
            // once empty.
            if (removeDirectory(lockOwnerPath(lockId))) {
                removeDirectory(lockRemoteName);
            }
        } catch (Exception error) {
            logger.logException(Level.WARNING, "Nie udało się zwolnić blokady serializacji.", error);
        }
    }

    /**
     * Tests whether a remote directory exists by entering it and returning to the previous working
     * directory, which relative names used elsewhere depend on; true on success, false on 550 or
     * 501.
     */
    public final boolean changeDirectory(String remoteName) throws IOException {
        ensureConnected();
        String current = null;
        int pwdCode = client.pwd();
        if (pwdCode == 257) {
            // Parses the last line of the 257 reply, whose path is quoted with inner quotes
            // doubled.
            String reply = client.getReplyStrings()[client.getReplyStrings().length - 1].substring(4);
            if (reply.startsWith("\"")) {
                StringBuilder unquoted = new StringBuilder();
                boolean inQuote = false;
                boolean completed = false;
                // a doubled quote stands for one quote; a single quote ends the path
                for (int i = 1; i < reply.length(); i++) {
                    char ch = reply.charAt(i);
                    // Trace for reply "/a""b" x: "/" and "a" are appended, the doubled quote
                    // appends one quote, "b" is appended, the last quote opens inQuote, and the
                    // space then ends the path as /a"b.
                    if (ch == '"') {
                        if (inQuote) {
                            unquoted.append(ch);
                            inQuote = false;
                        } else {
                            inQuote = true;
                        }
                    } else {
                        if (!inQuote) {
                            unquoted.append(ch);
                            continue;
                        }
                        current = unquoted.toString();
                        completed = true;
                        break;
                    }
                }
                // A reply ending right after the closing quote, e.g. "/x", leaves inQuote set and
                // yields /x; a reply with no closing quote is used whole.
                if (!completed && inQuote) {
                    current = unquoted.toString();
                } else if (!completed) {
                    current = reply;
                }
            } else {
                current = reply;
            }
        }

        if (current == null) {
            throw ftpError("odczytu bieżącego katalogu FTP");
        }

        if (client.changeWorkingDirectory(remoteName)) {
            // Failure to return is an error, since staying in the tested directory would break
            // every later relative name.
            if (!client.changeWorkingDirectory(current)) {
                throw ftpError("powrotu do katalogu FTP " + current);
            }
            return true;
        }

        int replyCode = client.getReplyCode();
        if (replyCode == 550 || replyCode == 501) {
            return false;
        }
        throw ftpError("sprawdzania katalogu " + remoteName);
    }

    /**
     * True when removed; false on 550 or 501, e.g. missing or not empty; other replies throw.
     */
    public final boolean removeDirectory(String remoteName) throws IOException {
        ensureConnected();
        if (FTPReply.isPositiveCompletion(client.sendCommand("RMD", remoteName))) {
            return true;
        }
        int replyCode = this.client.getReplyCode();
        if (replyCode == 550 || replyCode == 501) {
            return false;
        }
        throw ftpError("usuwania katalogu " + remoteName);
    }

    public final void renameRemote(String fromName, String toName) throws IOException {
        ensureConnected();
        try {
            // RNFR must get an intermediate 3xx reply before RNTO is sent, and RNTO must complete
            // positively.
            int moveReply = client.sendCommand("RNFR", fromName);
            if ((moveReply < 300 || moveReply >= 400 || !FTPReply.isPositiveCompletion(client.sendCommand("RNTO", toName)))) {
                throw ftpError("zmiany nazwy " + fromName + " -> " + toName);
            }
        } catch (IOException error) {
            reconnect();
            // After a dropped connection the rename may still have happened: source gone and
            // target present means it did, and only a warning is logged.
            boolean fromExists = remoteFileSize(fromName) != null;
            boolean toExists = remoteFileSize(toName) != null;
            if (fromExists || !toExists) {
                throw error;
            }
            logger.log(Level.WARNING, "Połączenie zostało przerwane podczas zmiany nazwy " + fromName + " -> " + toName + ", ale operacja została wykonana.");
        }
    }

    /**
     * Returns false when no backup exists; otherwise validates the downloaded backup, uploads it
     * as the tmp file, checks its size, then replaces the main file by rename.
     */
    public final boolean restoreFromBackup(File output) throws IOException {
        deleteLocalFile(output);
        if (!downloadFileValidated(output, bakRemoteName)) {
            return false;
        }
        Failures.validateDeviceSerialization(output);
        deleteRemoteFile(tmpRemoteName);
        uploadFile(output, tmpRemoteName);
        verifyUpload(output, tmpRemoteName);
        // The main file is replaced only after the full copy is verified on the server; a failure
        // after this delete leaves the data under the tmp name.
        deleteRemoteFile(remoteFile);
        renameRemote(tmpRemoteName, remoteFile);
        logger.log(Level.WARNING, "Przywrócono plik serializacji z kopii zapasowej: " + bakRemoteName);
        return true;
    }

    /**
     * Three attempts at most; after an error the remote size decides whether the upload actually
     * completed, so a file is never sent twice needlessly.
     */
    public final void uploadFile(File input, String remoteName) {
        try {
            IOException lastError = null;
            for (int attempt = 1; attempt <= 3; attempt++) {
                try {
                    try (InputStream in = new FileInputStream(input)) {
                        if (!client.storeFile(remoteName, in)) {
                            throw ftpError("wysyłania pliku " + remoteName);
                        }
                    }
                    return;
                } catch (IOException error) {
                    lastError = error;
                    reconnect();
                    // A remote size equal to the local length means only the completion reply was
                    // lost, e.g. 2048 of 2048 B on the server.
                    Long remoteSize = remoteFileSize(remoteName);
                    if (remoteSize != null && remoteSize == input.length()) {
                        String message = "Połączenie zostało przerwane po wysłaniu pliku " +
                                remoteName +
                                ", ale serwer ma pełny rozmiar pliku.";
                        logger.log(Level.WARNING, message);
                        return;
                    }
                    if (attempt < 3) {
                        // The partial remote file is removed before retrying so a failed attempt
                        // never leaves a truncated copy under the target name.
                        deleteRemoteFile(remoteName);
                        logger.log(Level.WARNING,
                                "Błąd transferu podczas wysyłania pliku " +
                                        remoteName +
                                        ". Ponowna próba " +
                                        (attempt + 1) +
                                        "/3."
                        );
                        sleep(1000L);
                    }
                }
            }
            // After the third failure the partial remote file is left in place.
            throw lastError;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void verifyUpload(File input, String remoteName) throws IOException {
        // Size is the only check made; a null size means the file is missing and fails too.
        Long uploadedSize = remoteFileSize(remoteName);
        long localSize = input.length();
        if (uploadedSize == null || uploadedSize != localSize) {
            throw new IOException("Niepoprawny rozmiar pliku po wysłaniu na FTP: " + remoteName +
                    ", lokalny=" + localSize + ", FTP=" + uploadedSize);
        }
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
