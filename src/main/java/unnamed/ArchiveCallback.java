package unnamed;

/**
 * Marks the host of ArchiveConfirmDialogFragment (the archive menu), which creates the archive
 * once the user confirms.
 */
public interface ArchiveCallback {
}
