package unnamed;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** An open SFTP session and its channel (the backup/registration SFTP client). */
public final class SftpClientWrapper {
    public final Session session;
    public final ChannelSftp channel;

    public SftpClientWrapper(Session session, ChannelSftp channel) {
        this.session = session;
        this.channel = channel;
    }

    /** Copies the stream into the file and closes the stream. */
    public static void writeToFile(File file, InputStream stream) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
    }
}
