/*
 * Offers four archive actions and the helpers they need. onCreateDialog gives each of the four
 * buttons an ArchiveButtonListener that holds this fragment and its own code, 0 to 3.
 * showStorageChooser gathers candidate volumes and passes their labels, together with a
 * ResolverHelper, to a ChooseDirectoryDialog. Below Android 6 it reads them from the external
 * storage state and /proc/mounts; from Android 6 on it reads them from the app's external files
 * directories. deleteOldDumpFile removes the heap dump file that getDumpFile locates, unless OOM
 * dumps are enabled in settings and the file is under five days old.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ArchiveButtonListener;
import unnamed.ArchiveCallback;
import unnamed.InventApp;
import unnamed.ResolverHelper;
import unnamed.StorageInfo;
import unnamed.StyledLabel;
import unnamed.ThreadUtil;
import unnamed.DateConverter;
import unnamed.CalendarDate;

/**
 * Dialog archiwizacji plików
 */
public class ArchiveDialog extends DialogFragment implements ArchiveCallback {

    /**
     * The fragment manager re-creates fragments through a public no-argument constructor, so this
     * one must stay.
     */
    public ArchiveDialog() {}

    /**
     * Each candidate becomes a StorageInfo holding usable bytes, path and a removable flag;
     * formDatabase is only passed on to the ResolverHelper.
     */
    public final void showStorageChooser(boolean  formDatabase) {
        int                    sdkVersion;
        ArrayList<StorageInfo> storages;
        StorageInfo            storage;
        //
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        storages = new ArrayList<StorageInfo>();
        // Below API 23 (M) volumes are found by hand; from API 23 on, the context lists one app
        // directory per volume.
        if (sdkVersion < android.os.Build.VERSION_CODES.M) {
            HashSet<String> uniqueStorages;
            String          string;
            File            storageDirectory;
            String          externalStorage;
            boolean         removable;
            boolean         exists;
            boolean         isRo;
            //
            // Android 5.1 i niżej
            //
            uniqueStorages = new HashSet<String>();
            //
            externalStorage = Environment.getExternalStorageDirectory().getPath();
            removable = Environment.isExternalStorageRemovable();
            //
            exists = false;
            isRo = false;
            string = Environment.getExternalStorageState();
            // Both mounted states count as present, so a read-only primary volume is still
            // offered.
            if (string.equals(Environment.MEDIA_MOUNTED) || string.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
                exists = true;
            if (string.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
                isRo = true;
            //Add built in storage
            if (exists) {
                // The primary path is recorded so the /proc/mounts scan skips the same mount
                // point.
                uniqueStorages.add(externalStorage);
                storageDirectory = new File(externalStorage);
                storage = new StorageInfo(storageDirectory.getUsableSpace(), externalStorage, removable);
                // Inserting at index 0 makes the primary volume the first row of the chooser.
                storages.add(0, storage);
            }
            //Add removable storage
            String line;
            BufferedReader bufReader = null;
            try {
                bufReader = new BufferedReader(new FileReader("/proc/mounts"));
                while ((line = bufReader.readLine()) != null) {
                    // Only lines that contain vfat or /mnt are looked at further.
                    if (line.contains("vfat") || line.contains("/mnt")) {
                        StringTokenizer tokens = new StringTokenizer(line, " ");
                        // The first token is the device and is overwritten at once by the second
                        // token, the mount point.
                        String s = tokens.nextToken();
                        s = tokens.nextToken();
                        if (uniqueStorages.contains(s)) // volume has already proceeded
                            continue;
                        // This skips the filesystem type; the next token is the comma-separated
                        // option list, so "rw,nosuid" gives false and "ro,noatime" gives true.
                        tokens.nextToken();
                        isRo = Arrays.asList(tokens.nextToken().split(",")).contains("ro");
                        //
                        if (line.contains("/dev/block/vold")) {
                            if (!line.contains("/mnt/secure") &&
                                !line.contains("/mnt/asec") &&
                                !line.contains("/mnt/obb") &&
                                !line.contains("/dev/mapper") &&
                                !line.contains("tmpfs")) {
                                // Add recognized storage
                                uniqueStorages.add(s);
                                storageDirectory = new File(s);
                                long  usableSpace = storageDirectory.getUsableSpace();
                                //
                                boolean  found = false;
                                // Free space acts as the identity of a volume: a mount whose
                                // usable byte count equals one already listed is taken as the same
                                // storage under another path. For example, two paths that both
                                // report 1073741824 bytes yield one row.
                                for (StorageInfo storage_info : storages)
                                    if (usableSpace == storage_info.usableSpace) {
                                        found = true;
                                        break;
                                    }
                                //
                                if (!found) {
                                    storage = new StorageInfo(usableSpace, s, true);
                                    storages.add(storage);
                                }
                            }
                        }
                    }
                }
            } catch (FileNotFoundException ex) {
                // If /proc/mounts is missing or unreadable, only a stack trace is printed; volumes
                // collected before that are still offered.
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // The finally block closes the reader on every path, and a failure while closing
                // is ignored.
                if (bufReader != null)
                    try { bufReader.close(); } catch (IOException exIgnore) {}
            }
        } else {
            //
            // Android 6 i wyżej
            //
            File[]  files;
            int     i;
            boolean isRemovable;
            // getExternalFilesDirs returns one entry per shared volume with the primary first; an
            // entry can be null when its volume is unavailable, and such entries are skipped.
            files = InventApp.app.getApplicationContext().getExternalFilesDirs(null);
            i = 1;
            for (File file : files) {
                if (file != null) {
                    file.getUsableSpace();
                    // The counter starts at 1 and moves on only for non-null entries, so the first
                    // present directory is non-removable and every later one is removable.
                    isRemovable = i++ > 1;
                    storages.add(new StorageInfo(file.getUsableSpace(), file.getAbsolutePath(), isRemovable));
                }
            }
        }
        if (!storages.isEmpty()) {
            ArrayList<StyledLabel>  items;
            String                  path;
            int                     index;
            //
            items = new ArrayList<StyledLabel>();
            for (StorageInfo t : storages) {
                path = t.path;
                // Labels drop the app-specific suffix, so
                // "/storage/emulated/0/Android/data/x/files" shows as "/storage/emulated/0";
                // storages keeps the full path.
                index = path.indexOf("/Android/data");
                if (index >= 0)
                    path = path.substring(0, index);
                // The icon follows the removable flag; the text puts the path on one line and the
                // formatted free space with its label on the next.
                items.add(new StyledLabel(t.removable ? R.drawable.folder_card : R.drawable.folder_tablet,
                                path + "\n" + ThreadUtil.formatSize(t.usableSpace) + " " + getString(R.string.storage_space)));
            }
            //
            (new ChooseDirectoryDialog(
                        new ResolverHelper(this, storages, formDatabase),
                        items.toArray(new StyledLabel[0]))).show(getParentFragmentManager(), "ChooseDirectoryDialog");
        } else
            TAppInvent.notifier.showInfo(getActivity(), R.string.lack_free_space);
    }

    /**
     * The dump is deleted when OOM dumps are disabled, or when they are enabled and the file is at
     * least five days old. A failed deletion is only logged, which leaves the file for the next
     * archiving pass.
     */
    public final void deleteOldDumpFile() {
        boolean  bOOM;
        long     days;
        //
        bOOM = ((TAppInvent) InventApp.app).getSettings().getBoolean("Basic", "CreateDumpOOM");
        if (getDumpFile().exists()) {
            // with dumps enabled, only a dump older than 5 days is removed
            if (bOOM) {
                if (getDumpFile().exists()) {
                  CalendarDate lastModified;
                  lastModified = DateConverter.fromMillis(getDumpFile().lastModified());
                  // Age is counted in whole days, rounded down: milliseconds are divided by
                  // 3600000 and then by 24. A file modified 4 days 23 hours ago gives 4 and is
                  // kept; one modified 5 days 1 hour ago gives 5 and is deleted.
                  days = (new CalendarDate()).toGregorianCalendar().getTimeInMillis() -
                          lastModified.toGregorianCalendar().getTimeInMillis();
                  days = days / (1000 * 60 * 60);
                  days = days / 24;
                } else
                    days = 0;
                if (days < 5)
                    return;
            }
            //
            if (getDumpFile().exists()) {
                // A false return from delete and an exception both end in the same warning, so the
                // deletion never throws out of this method.
                try {
                    if (!getDumpFile().delete())
                        InventApp.logger.logMessage(Level.WARNING, "Błąd podczas kasowania pliku dump_oom.hprof. Przy kolejnej archiwizacji nastąpi ponowienie próby kasowania.");
                } catch (Exception ex) {
                    InventApp.logger.logMessage(Level.WARNING, "Błąd podczas kasowania pliku dump_oom.hprof. Przy kolejnej archiwizacji nastąpi ponowienie próby kasowania.");
                }
            }
        }
    }

    /**
     * The path lies under files/log. From API 24 (N) it is built from getDataDir(), which only
     * exists from that level. requireActivity throws if the fragment is not attached.
     */
    public final File getDumpFile() {
        File file;
        file = new File(requireActivity().getFilesDir() + "/log/dump_oom.hprof");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            file = new File(requireActivity().getDataDir() + "/files/log/dump_oom.hprof");
        return file;
    }
    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatButton archiveDB;
        AppCompatButton loadFromDB;
        AppCompatButton archiveLogs;
        AppCompatButton loadFromLogs;
        View            view;
        AlertDialog.Builder builder;
        //
        view = requireActivity().getLayoutInflater().inflate(R.layout.archive_menu_layout, null);
        builder = new AlertDialog.Builder(requireActivity());
        //
        archiveDB = view.findViewById(R.id.archive_menu_archive_database);
        loadFromDB = view.findViewById(R.id.archive_menu_load_database);
        archiveLogs = view.findViewById(R.id.archive_menu_archive_logs);
        loadFromLogs = view.findViewById(R.id.archive_menu_load_logs);
        //
        archiveDB.setOnClickListener(new ArchiveButtonListener(this, 0));
        loadFromDB.setOnClickListener(new ArchiveButtonListener(this, 1));
        //
        archiveLogs.setOnClickListener(new ArchiveButtonListener(this, 2));
        loadFromLogs.setOnClickListener(new ArchiveButtonListener(this, 3));
        //
        builder.setTitle(builder.getContext().getText(R.string.archive));
        builder.setView(view);
        builder.setCancelable(true);
        //
        return builder.create();
    }

}
