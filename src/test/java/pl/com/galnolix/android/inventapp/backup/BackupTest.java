package pl.com.galnolix.android.inventapp.backup;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collections;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import unnamed.BackupManager;
import unnamed.InventApp;
import unnamed.RegistrationManager;
import unnamed.ServerEndpoints;

import static org.junit.Assert.assertTrue;

/**
 * Backup from the service operations' archive dialog: the database, the settings and the zipped logs
 * go to the backup server, over implicit FTPS (the app's client certificate store) on a common device and over SFTP ("arch") on a Sunmi; a copy of
 * the backup on the device's storage is restored from the same dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /** A self-signed certificate of the key pair, for CN=127.0.0.1. */
    private static X509Certificate certificate(KeyPair pair) throws Exception {
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        X500Name name = new X500Name("CN=127.0.0.1");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        tbs.setSerialNumber(new ASN1Integer(1));
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - FreshInstall.DAY)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + FreshInstall.DAY)));
        tbs.setSignature(algorithm);
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(body.getEncoded());
        ASN1EncodableVector certificate = new ASN1EncodableVector();
        certificate.add(body);
        certificate.add(algorithm);
        certificate.add(new DERBitString(signature.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(certificate).getEncoded()));
    }

    /** An implicit-TLS FTP server on 127.0.0.1 whose certificate is the one in the store. */
    private static FtpServer ftpServer(Path root, String user, String password, File store, String storePassword) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(store);
        ssl.setKeystoreType("PKCS12");
        ssl.setKeystorePassword(storePassword);
        ssl.setKeyPassword(storePassword);
        listener.setSslConfiguration(ssl.createSslConfiguration());
        listener.setImplicitSsl(true);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setImplicitSsl(true);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(root.toString());
        account.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(account);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    /** Archive dialog, archive the database, confirm: returns when the backup reports where it went. */
    private static void backUp(SettingsActivity settings, String remotePath) throws Exception {
        SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/Archive");
        DialogFragment archive = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ArchiveDialog");
        archive.getDialog().findViewById(R.id.archive_menu_archive_database).performClick();
        SettingsScreens.idle();
        DialogFragment confirm = (DialogFragment) archive.getChildFragmentManager().findFragmentByTag("ArchiveConfirmDialogFragment");
        ((android.widget.CheckBox) confirm.getDialog().findViewById(R.id.chk_include_xml_dialog)).setChecked(true);
        confirm.getDialog().findViewById(R.id.btn_create_archive_dialog).performClick();
        assertTrue("the backup is asked for", FreshInstall.runUntil(() -> positive() != null, 10000));
        positive().performClick();
        String done = settings.getString(R.string.string_7f1300a5, remotePath);
        assertTrue("the backup ends", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(done), 60000));
        positive().performClick();
        SettingsScreens.idle();
    }

    /** The positive button of the latest dialog when it is showing. */
    private static android.widget.Button positive() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        if (dialog instanceof AlertDialog) return ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (dialog instanceof android.app.AlertDialog) return ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        return null;
    }

    private static void assertBackedUp(Path folder) {
        for (String name : new String[]{"Inventapp.db", RuntimeEnvironment.getApplication().getPackageName() + "_preferences.xml", "archiveLog.zip"}) {
            assertTrue(folder.resolve(name) + " is on the server", Files.isRegularFile(folder.resolve(name)));
        }
    }

    @Test
    public void databaseSettingsAndLogsAreBackedUpOverFtpAndSftp() throws Exception {
        // The device's connection check (an emulator asks a web address) answers from this machine.
        ShadowBuild.setFingerprint("generic/sdk/generic:15/test");
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
        web.start();
        Path ftpRoot = Files.createTempDirectory("ftp-root");
        BackupManager backup = InventApp.archive;
        File keys = Files.createTempDirectory("keys").toFile();
        // One key and certificate: the server's, and the app's client certificate store (a BKS store,
        // as Android reads it) holds it too, so the client trusts the server.
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Certificate[] chain = {certificate(pair)};
        File serverStore = new File(keys.getParentFile(), keys.getName() + ".p12");
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        p12.setKeyEntry("server", pair.getPrivate(), "secret".toCharArray(), chain);
        try (FileOutputStream out = new FileOutputStream(serverStore)) {
            p12.store(out, "secret".toCharArray());
        }
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(null, backup.serverLogin.toCharArray());
        store.setKeyEntry("client", pair.getPrivate(), backup.serverLogin.toCharArray(), chain);
        try (FileOutputStream out = new FileOutputStream(new File(keys, backup.serverUrl))) {
            store.store(out, backup.serverLogin.toCharArray());
        }
        FtpServer ftp = ftpServer(ftpRoot, backup.altServerUrl, backup.altServerLogin, serverStore, "secret");
        try (TestSftpServer sftp = new TestSftpServer()) {
            Files.createDirectories(sftp.root.resolve("arch"));
            TestSftpServer.writeClientKey(keys, backup.cloudLogin, backup.cloudSecret);
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(ServerEndpoints.CHECK_URL, "http://127.0.0.1:" + web.getAddress().getPort() + "/")
                    .putString(ServerEndpoints.FTP_ADDRESS, "127.0.0.1:" + ((DefaultFtpServer) ftp).getListener("default").getPort())
                    .putString(ServerEndpoints.SFTP_ADDRESS, sftp.address())
                    .putString(ServerEndpoints.KEY_FOLDER, keys.getPath()).commit();
            SettingsActivity settings = SettingsScreens.open();
            String path = RegistrationManager.serialNumber + "/" + RegistrationManager.appName;

            backUp(settings, path);
            assertBackedUp(ftpRoot.resolve(path));

            PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("Basic/AndroPos_DeviceType", "Sunmi").commit();
            backUp(settings, path);
            Path copy = sftp.root.resolve("arch").resolve(path);
            assertBackedUp(copy);

            // Restore back: the backup copied onto the device's storage is chosen in the archive dialog's
            // "load database"; its files are put in place for the next start (.tmp beside each file).
            File storage = settings.getExternalFilesDirs(null)[0];
            Files.copy(copy.resolve("Inventapp.db"), storage.toPath().resolve("Inventapp.db"));
            SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/Archive");
            DialogFragment archive = null;
            for (androidx.fragment.app.Fragment f : settings.getSupportFragmentManager().getFragments())
                if (f instanceof pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog) archive = (DialogFragment) f;
            archive.getDialog().findViewById(R.id.archive_menu_load_database).performClick();
            SettingsScreens.idle();
            pl.com.galnolix.android.inventapp.settings.dialog.ChooseDirectoryDialog chooser = (pl.com.galnolix.android.inventapp.settings.dialog.ChooseDirectoryDialog)
                    settings.getSupportFragmentManager().findFragmentByTag("ChooseDirectoryDialog");
            SettingsScreens.layOut(chooser.getDialog().getWindow().getDecorView());
            android.view.View first = chooser.recyclerView.getChildAt(0);
            float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            chooser.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            chooser.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            String restored = settings.getString(R.string.restoring_data_from_backup_completed);
            assertTrue("the restore ends", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(restored), 30000));
            org.junit.Assert.assertArrayEquals("the backed-up database waits for the next start", Files.readAllBytes(copy.resolve("Inventapp.db")),
                    Files.readAllBytes(new File(settings.getApplicationInfo().dataDir, "databases/Inventapp.tmp").toPath()));
        } finally {
            ftp.stop();
            web.stop(0);
        }
    }
}
