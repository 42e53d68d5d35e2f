package pl.com.galnolix.android.inventapp.backup;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.SettingsScreens;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseDirectoryDialog;
import unnamed.BackupManager;
import unnamed.InventApp;
import unnamed.ServerEndpoints;

import static org.junit.Assert.assertTrue;

/**
 * The backup servers on 127.0.0.1 (FTP with or without implicit TLS, the connection check's web
 * address), the app's key files in a folder the settings point at, and the archive dialog's steps.
 */
final class BackupServers implements AutoCloseable {
    final Path ftpRoot;
    final File keys;
    private final HttpServer web;
    private FtpServer ftp;

    /** The connection check answers from here; the key folder holds the client certificate store. */
    BackupServers(boolean tls) throws Exception {
        // The device's connection check (an emulator asks a web address) answers from this machine.
        ShadowBuild.setFingerprint("generic/sdk/generic:15/test");
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
        web.start();
        ftpRoot = Files.createTempDirectory("ftp-root");
        keys = Files.createTempDirectory("keys").toFile();
        BackupManager backup = InventApp.archive;
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Certificate[] chain = {certificate(pair)};
        // One key and certificate: the server's, and the app's client certificate store (BKS) holds it too.
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(null, backup.serverLogin.toCharArray());
        store.setKeyEntry("client", pair.getPrivate(), backup.serverLogin.toCharArray(), chain);
        try (FileOutputStream out = new FileOutputStream(new File(keys, backup.serverUrl))) {
            store.store(out, backup.serverLogin.toCharArray());
        }
        File serverStore = null;
        if (tls) {
            serverStore = new File(keys.getParentFile(), keys.getName() + ".p12");
            KeyStore p12 = KeyStore.getInstance("PKCS12");
            p12.load(null, null);
            p12.setKeyEntry("server", pair.getPrivate(), "secret".toCharArray(), chain);
            try (FileOutputStream out = new FileOutputStream(serverStore)) {
                p12.store(out, "secret".toCharArray());
            }
        }
        ftp = ftpServer(ftpRoot, backup.altServerUrl, backup.altServerLogin, serverStore);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ServerEndpoints.CHECK_URL, "http://127.0.0.1:" + web.getAddress().getPort() + "/")
                .putString(ServerEndpoints.FTP_ADDRESS, "127.0.0.1:" + ((DefaultFtpServer) ftp).getListener("default").getPort())
                .putString(ServerEndpoints.KEY_FOLDER, keys.getPath()).commit();
    }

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

    /** An FTP server on 127.0.0.1; with a server store it speaks implicit TLS with that certificate. */
    private static FtpServer ftpServer(Path root, String user, String password, File store) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        if (store != null) {
            SslConfigurationFactory ssl = new SslConfigurationFactory();
            ssl.setKeystoreFile(store);
            ssl.setKeystoreType("PKCS12");
            ssl.setKeystorePassword("secret");
            ssl.setKeyPassword("secret");
            listener.setSslConfiguration(ssl.createSslConfiguration());
            listener.setImplicitSsl(true);
            DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
            data.setImplicitSsl(true);
            listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        }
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

    /** Archive dialog, archive the database with XML, confirm: returns when the backup reports where it went. */
    static void backUp(SettingsActivity settings, String remotePath) throws Exception {
        SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/Archive");
        DialogFragment archive = archiveDialog(settings);
        archive.getDialog().findViewById(R.id.archive_menu_archive_database).performClick();
        SettingsScreens.idle();
        DialogFragment confirm = (DialogFragment) archive.getChildFragmentManager().findFragmentByTag("ArchiveConfirmDialogFragment");
        ((android.widget.CheckBox) confirm.getDialog().findViewById(R.id.chk_include_xml_dialog)).setChecked(true);
        confirm.getDialog().findViewById(R.id.btn_create_archive_dialog).performClick();
        assertTrue("the backup is asked for", FreshInstall.runUntil(() -> positive() != null, 10000));
        positive().performClick();
        String done = settings.getString(R.string.backup_saved_on_server, remotePath);
        assertTrue("the backup ends", FreshInstall.runUntil(() -> SettingsScreens.dialogShows(done), 60000));
        positive().performClick();
        SettingsScreens.idle();
        archive.dismiss();
        SettingsScreens.idle();
    }

    /** Archive dialog, "load database", the first storage: returns the dialog offering the server's backups. */
    static android.app.AlertDialog restoreFromStorageRoot(SettingsActivity settings) throws Exception {
        SettingsScreens.click((PreferenceFragmentCompat) SettingsScreens.shown(settings), "Headers/Archive");
        archiveDialog(settings).getDialog().findViewById(R.id.archive_menu_load_database).performClick();
        SettingsScreens.idle();
        ChooseDirectoryDialog chooser = (ChooseDirectoryDialog) settings.getSupportFragmentManager().findFragmentByTag("ChooseDirectoryDialog");
        SettingsScreens.layOut(chooser.getDialog().getWindow().getDecorView());
        android.view.View first = chooser.recyclerView.getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        chooser.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        chooser.recyclerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        android.app.AlertDialog[] choice = new android.app.AlertDialog[1];
        assertTrue("the server's backups are offered", FreshInstall.runUntil(() -> (choice[0] = choiceDialog()) != null, 30000));
        return choice[0];
    }

    private static DialogFragment archiveDialog(SettingsActivity settings) {
        for (Fragment f : settings.getSupportFragmentManager().getFragments())
            if (f instanceof ArchiveDialog) return (DialogFragment) f;
        throw new AssertionError("no archive dialog");
    }

    /** The shown dialog with a list of items (the single-choice dialog), or null. */
    private static android.app.AlertDialog choiceDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null
                    && ((android.app.AlertDialog) d).getListView().getCount() > 0) return (android.app.AlertDialog) d;
        return null;
    }

    /** The positive button of the latest dialog when it is showing. */
    static android.widget.Button positive() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        if (dialog instanceof AlertDialog) return ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (dialog instanceof android.app.AlertDialog) return ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        return null;
    }

    @Override
    public void close() {
        ftp.stop();
        web.stop(0);
    }
}
