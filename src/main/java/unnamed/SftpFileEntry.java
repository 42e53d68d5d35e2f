package unnamed;

import com.jcraft.jsch.ChannelSftp;

/**
 * Name of one entry of an SFTP directory listing.
 */
public final class SftpFileEntry {
    public final String name;

    public SftpFileEntry(ChannelSftp.LsEntry lsEntry) {
        this.name = lsEntry.getFilename();
    }
}
