/*
 * Lists the entries of one directory, filtered by the given extension filter, for a file-picker
 * list. The ".." entry comes first, followed by the sorted matches. loadDirectory replaces the
 * adapter's contents and can be called again to move to another directory. getView draws each row
 * with its name, a size for files and an icon chosen by entry type and device kind. It highlights
 * the row whose name equals selectedName, and it hands image files to a background thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class FileBrowserAdapter extends ArrayAdapter<File> {
    public final Context context;
    public final ExtensionFileFilter filter;
    /**
     * Compared against each row's file name in getView. Null highlights no row, because
     * String.equals(null) is false.
     */
    public String selectedName;

    /**
     * The initial directory is loaded before selectedName is set, but rows are only drawn later in
     * getView, so the default selection still shows.
     */
    public FileBrowserAdapter(androidx.fragment.app.FragmentActivity context, File initialPath, ExtensionFileFilter filter, String defaultSelection) {
        this(context, initialPath, filter);
        this.selectedName = defaultSelection;
    }

    public FileBrowserAdapter(Context context, File initialPath, ExtensionFileFilter filter) {
        super(context, R.layout.item_file_browser);
        this.selectedName = null;
        this.context = context;
        this.filter = filter;
        loadDirectory(initialPath);
    }

    public final void loadDirectory(File dir) {
        try {
            // listFiles returns null when dir is not a readable directory, and in that case the
            // adapter keeps its previous contents and is not notified.
            File[] list = dir.listFiles(this.filter);
            if (list != null) {
                Arrays.sort(list);
                clear();
                // The canonical form resolves paths like "/sdcard/..", so the ".." row is left out
                // only at the real filesystem root. For example, both "/" and "/sdcard/.." become
                // "/", whose parent is null.
                if (dir.getCanonicalFile().getParentFile() != null) {
                    add(new File(dir, ".."));
                }
                for (File item : list) {
                    add(item);
                }
                notifyDataSetChanged();
            }
        } catch (IOException e) {
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        TextView txtTitle;
        TextView txtSize;
        TextView txtDate;
        // Recycled row views are reused as they are, so every field below must be set on each call
        // or it keeps the previous row's value.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_file_browser, parent, false);
        }
        txtTitle = (TextView) convertView.findViewById(R.id.text_file_name);
        txtSize = (TextView) convertView.findViewById(R.id.text_file_size);
        txtDate = (TextView) convertView.findViewById(R.id.text_file_date);
        icon = (ImageView) convertView.findViewById(R.id.image_file_icon);
        RelativeLayout layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_file_item);
        File data = getItem(position);
        txtTitle.setText(data.getName());
        // For example, with selectedName "a.csv", only the row named "a.csv" gets the selected
        // background, and every other row's background is reset.
        if (data.getName().equals(this.selectedName)) {
            layoutItem.setBackgroundColor(Color.parseColor("#00c0d7"));
            layoutItem.setBackground(InventApp.app.getApplicationContext().getDrawable(R.drawable.bg_selected_item));
        } else {
            layoutItem.setBackgroundColor(0);
        }
        if (data.isFile()) {
            txtSize.setText(ThreadUtil.formatSize(data.length()));
            // The name is lower-cased before the suffix test, so "PHOTO.JPG" matches ".jpg".
            for (String extension : new String[]{".png", ".jpg", ".jpeg"}) {
                if (data.getName().toLowerCase().endsWith(extension)) {
                    // Image files: the icon is filled in by a background task
                    new Thread(new RestoreTask(this, data, icon, txtDate, 4)).start();
                    // Returning here skips the icon choice and the txtDate hiding below for image
                    // rows.
                    return convertView;
                }
            }
            // The terminal icon set is used when the device reports itself as a terminal or is one
            // of two further device models. The same test repeats for both folder icons.
            if (((TAppInvent) InventApp.app).getDeviceInfo().isTerminal() || ((TAppInvent) InventApp.app).getDeviceInfo().mode == DeviceModel.NexGo || ((TAppInvent) InventApp.app).getDeviceInfo().mode == DeviceModel.K2Pay) {
                icon.setImageResource(R.drawable.ic_file_terminal);
            } else {
                icon.setImageResource(R.drawable.ic_file);
            }
            // The date is shown only for image rows.
            txtDate.setVisibility(View.GONE);
        } else {
            // The size is cleared so that a recycled view cannot show a size left over from a file
            // row.
            txtSize.setText("");
            txtDate.setVisibility(View.GONE);
            // The parent entry added by loadDirectory is a File built with the name "..", so its
            // path ends with "..".
            if (data.getPath().endsWith("..")) {
                if (((TAppInvent) InventApp.app).getDeviceInfo().isTerminal() || ((TAppInvent) InventApp.app).getDeviceInfo().mode == DeviceModel.NexGo || ((TAppInvent) InventApp.app).getDeviceInfo().mode == DeviceModel.K2Pay) {
                    icon.setImageResource(R.drawable.ic_folder_up_terminal);
                } else {
                    icon.setImageResource(R.drawable.ic_folder_up);
                }
            } else {
                if (((TAppInvent) InventApp.app).getDeviceInfo().isTerminal() || ((TAppInvent) InventApp.app).getDeviceInfo().mode == DeviceModel.NexGo || ((TAppInvent) InventApp.app).getDeviceInfo().mode == DeviceModel.K2Pay) {
                    icon.setImageResource(R.drawable.ic_folder_terminal);
                } else {
                    icon.setImageResource(R.drawable.ic_folder);
                }
            }
        }
        return convertView;
    }
}
