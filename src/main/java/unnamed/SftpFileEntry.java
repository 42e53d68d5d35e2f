package unnamed;

import com.jcraft.jsch.ChannelSftp;

public final class SftpFileEntry implements cz0 {
    public final String name;

    public SftpFileEntry(ChannelSftp.LsEntry lsEntry) {
        this.name = lsEntry.f;
    }
}
