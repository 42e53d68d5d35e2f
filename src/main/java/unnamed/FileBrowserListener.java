/*
 * Handles clicks in a file browser for one of several host fragments, selected by type: 0 is the
 * archive dialog, 1 the settings headers screen, 2 the label list, and any other value the printer
 * settings. The host must be of the class that its type expects, or the casts fail at click time.
 * importFile starts a background archive import for type 0; for the other types it only reports
 * whether a folder name is acceptable. onFileItemClick opens a directory in the adapter and passes
 * it to importFile. A plain file instead opens a log viewer or a label-template preview, depending
 * on the type.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.labels.LabelListFragment;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.HeadersPreferenceFragment;
import pl.com.galnolix.android.inventapp.settings.ShowLogsFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog;
import pl.com.galnolix.android.inventapp.settings.preference.PrinterSettingsFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogImage;

public final class FileBrowserListener {
    
    /**
     * Selects both which host cast is used and which branch of each method runs.
     */
    public final int type;
    public final androidx.fragment.app.Fragment host;

    public FileBrowserListener(androidx.fragment.app.Fragment host, int type) {
        this.type = type;
        this.host = host;
    }

    private final void noopFileHook(File file) {
    }

    public final boolean importFile(File file) {
        switch (this.type) {
            case 0 -> {
                ArchiveDialog dialog = (ArchiveDialog) this.host;
                boolean started = false;

                // Unreadable files or folders are rejected before any import is set up.
                if (!file.canRead()) {
                    return false;
                } else {
                    if (!file.getName().startsWith("") && file.list(new FileNameFilter()).length <= 0) {
                        return false;
                    } else {
                        ((TAppInvent) InventApp.app).getClass();

                        BackupManager backupManager = InventApp.archive;
                        FragmentActivity activity = dialog.getActivity();
                        BitmapSource source = new BitmapSource(dialog.requireActivity());
                        backupManager.getClass();

                        // The activity is stored in a static field of BackupManager before the
                        // worker thread starts, so it is already in place when the import begins.
                        BackupManager.activity = activity;
                        // The progress dialog is shown indeterminate and non-cancelable before the
                        // thread starts, so the user cannot dismiss it while the import runs.
                        ImportProgressDialog progressDialog = new ImportProgressDialog(activity);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(0);
                        progressDialog.show();
                        // The handler holds the progress dialog and the activity, and it is passed
                        // to the import worker.
                        MultiRoleHandler handler = new MultiRoleHandler(25, progressDialog, activity);
                        started = true;
                        (new Thread(new ArchiveImportWorker(backupManager, file, activity, handler, source))).start();
                        return started;
                    }
                }
            }
            case 1 -> {
                // For the log browser, folders named "files" or "log" return false.
                return !file.getName().equals("files") && !file.getName().equals("log");
            }
            case 2 -> {
                // For the label browsers, folders named "files" or "labels" return false.
                return !file.getName().equals("files") && !file.getName().equals("labels");
            }
            default -> {
                return !file.getName().equals("files") && !file.getName().equals("labels");
            }
        }
    }

    public boolean onFileItemClick(AdapterView view, int position) {
        // The adapter's items are File objects; any other item type fails this cast.
        File file = (File) view.getItemAtPosition(position);
        if (file.isDirectory()) {
            Adapter adapter = view.getAdapter();
            if (adapter instanceof FileBrowserAdapter) {
                ((FileBrowserAdapter) adapter).loadDirectory(file);

                try {
                    // The canonical form resolves relative parts and links. An IOException while
                    // resolving it counts as not handled.
                    return this.importFile(file.getCanonicalFile());
                } catch (IOException e) {
                    return false;
                }
            }

            // Directory clicks in an adapter that is not a FileBrowserAdapter do nothing and
            // return false.
            return false;
        } else {
            androidx.fragment.app.Fragment host = this.host;
            switch (this.type) {
                case 0:
                    // For the archive dialog, clicks on plain files are ignored but still report
                    // true.
                    break;
                case 1:
                    // Only files whose names start with "inventapp_" open in the log viewer, which
                    // receives the bare file name through logText.
                    if (file.getName().startsWith("inventapp_")) {
                        FragmentManager fragmentManager = ((HeadersPreferenceFragment) host).getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        String fileName = file.getName();
                        ShowLogsFragment logsFragment = new ShowLogsFragment();
                        logsFragment.logText = fileName;
                        transaction.replace(R.id.all_settings_frame, logsFragment, null);
                        // Adding the transaction to the back stack lets Back return to the file
                        // list.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                    break;
                case 2:
                    LabelListFragment labelList = (LabelListFragment) host;
                    if (file.getName().endsWith("") || file.getName().endsWith("")) {
                        try {
                            // The template name is stored before rendering, so it stays set even
                            // if the preview fails.
                            labelList.templateFileName = file.getName();
                            Context context = labelList.requireContext();
                            // The template is read from the labels folder under the app's files
                            // directory by file name, not from the clicked File's own path.
                            MultiRoleHandler template = PathUtils.readTemplate(
                                    labelList.requireContext().getFilesDir().getPath() + "/labels/" + file.getName());
                            ProductLabelResolver resolver = new ProductLabelResolver();
                            Bitmap bitmap = BitmapRenderer.render(context, template, 800, null, resolver);
                            LruCache cache = BitmapCacheHolder.instance.bitmapCache;
                            // The chosen template's preview replaces the one cached for an earlier
                            // choice.
                            cache.put("printer_selected_template", bitmap);

                            DialogImage.newInstance(bitmap).show(labelList.getChildFragmentManager(), "PreviewLabelDialog");
                        } catch (Throwable error) {
                            InventApp.logger.logError(Level.SEVERE, error.getMessage(), error);
                        }
                    }
                    break;
                default:
                    // Same preview flow as type 2, with the printer settings fragment as the host.
                    PrinterSettingsFragment printerSettings = (PrinterSettingsFragment) host;
                    if (file.getName().endsWith("") || file.getName().endsWith("")) {
                        try {
                            printerSettings.templateFileName = file.getName();
                            Context context = printerSettings.requireContext();
                            MultiRoleHandler template = PathUtils.readTemplate(
                                    printerSettings.requireContext().getFilesDir().getPath() + "/labels/" + file.getName());
                            ProductLabelResolver resolver = new ProductLabelResolver();
                            Bitmap bitmap = BitmapRenderer.render(context, template, 800, null, resolver);
                            LruCache cache = BitmapCacheHolder.instance.bitmapCache;
                            // The chosen template's preview replaces the one cached for an earlier
                            // choice.
                            cache.put("printer_selected_template", bitmap);

                            DialogImage.newInstance(bitmap).show(printerSettings.getChildFragmentManager(), "PreviewLabelDialog");
                        } catch (Throwable error) {
                            InventApp.logger.logError(Level.SEVERE, error.getMessage(), error);
                        }
                    }
            }

            // Every click on a plain file returns true, whatever the type and whether anything was
            // opened.
            return true;
        }
    }

    /**
     * The dialog was cancelled or closed: nothing was picked, so nothing happens.
     */
    public void onCancelSelection() {
    }

    public void onCloseSelection() {
    }

    /**
     * A long press picks nothing; the list goes back to its top.
     */
    public boolean onFileItemLongClick(AdapterView view, int position) {
        return false;
    }
}
