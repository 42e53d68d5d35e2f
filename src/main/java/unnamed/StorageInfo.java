package unnamed;

/**
 * A storage volume offered for archives and backups: its usable space in bytes, its root path and
 * whether it is removable (SD card) rather than built in.
 */
public final class StorageInfo {
    public final long usableSpace;
    public final String path;
    public final boolean removable;

    public StorageInfo(long usableSpace, String path, boolean removable) {
        this.usableSpace = usableSpace;
        this.path = path;
        this.removable = removable;
    }
}
