package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveConfirmDialogFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog;

/**
 * Buttons of the archive menu. kind: 0 archive the database (asks first whether XML goes in),
 * 1 restore a whole backup from a chosen storage, 2 archive the logs (database archive without
 * XML, which carries the log folder), 3 restore from a file picked in a storage's Backup folder.
 */
public final class ArchiveButtonListener implements View.OnClickListener {
    public final ArchiveDialog dialog;
    public final int kind;

    public ArchiveButtonListener(ArchiveDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                new ArchiveConfirmDialogFragment().show(dialog.getChildFragmentManager(), "ArchiveConfirmDialogFragment");
                return;
            case 1:
                dialog.showStorageChooser(true);
                return;
            case 2:
                dialog.deleteOldDumpFile();
                ((TAppInvent) InventApp.app).prepareArchive();
                InventApp.archive.createArchive(dialog.requireActivity(), false);
                return;
            default:
                dialog.showStorageChooser(false);
        }
    }
}
