package pl.com.galnolix.android.inventapp.backup;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.pubkey.AcceptAllPublickeyAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

/**
 * An SFTP server (Apache SSHD) on 127.0.0.1 serving a folder, standing in for the registration and
 * backup SFTP server: it lets any login in and holds only what the test puts into root.
 */
final class TestSftpServer implements AutoCloseable {
    final Path root;
    /** Sessions opened by clients so far. */
    final java.util.concurrent.atomic.AtomicInteger sessions = new java.util.concurrent.atomic.AtomicInteger();
    private final SshServer server;

    TestSftpServer() throws Exception {
        root = Files.createTempDirectory("sftp-root");
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        SimpleGeneratorHostKeyProvider hostKeys = new SimpleGeneratorHostKeyProvider(Files.createTempDirectory("sftp-host").resolve("host.key"));
        hostKeys.setAlgorithm("EC");
        hostKeys.setKeySize(256);
        server.setKeyPairProvider(hostKeys);
        server.setPasswordAuthenticator((user, password, session) -> true);
        server.setPublickeyAuthenticator(AcceptAllPublickeyAuthenticator.INSTANCE);
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.addSessionListener(new org.apache.sshd.common.session.SessionListener() {
            @Override
            public void sessionCreated(org.apache.sshd.common.session.Session session) {
                sessions.incrementAndGet();
            }
        });
        server.start();
    }

    String address() {
        return "127.0.0.1:" + server.getPort();
    }

    /** Writes a client key pair into folder under the asset name the app's code gives, locked with passphrase. */
    static void writeClientKey(File folder, String assetName, String passphrase) throws Exception {
        KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
        pair.writePrivateKey(new File(folder, assetName).getAbsolutePath(), passphrase.getBytes(StandardCharsets.UTF_8));
        pair.dispose();
    }

    @Override
    public void close() throws Exception {
        server.stop(true);
    }
}
