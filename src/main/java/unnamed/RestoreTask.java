package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Background work picked by kind. Kind 4 (FileBrowserAdapter): the thumbnail of an image file is
 * decoded off the UI thread, then shown in the row's icon together with the file's date. Kind 6
 * (BarcodeScanner): a detector event is logged.
 */
public final class RestoreTask implements Runnable {
    /** Longest side of a thumbnail, in pixels. */
    public static final int THUMBNAIL_SIZE = 96;

    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public RestoreTask(FileBrowserAdapter adapter, File file, ImageView icon, TextView date, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.first = file;
        this.second = icon;
        this.third = date;
    }

    /** Kind 6 (BarcodeScanner): the detector event (source) of a context, logged once the detector is made. */
    public RestoreTask(Object context, Object holder, Object source, String contextForLoggingOnly, int kind, boolean flag) {
        this.kind = kind;
        this.owner = holder;
        this.first = source;
        this.second = contextForLoggingOnly;
        this.third = context;
    }

    /** Kind 0 (ViewStateHolder, a cascading menu popup): closes the next submenu, then opens the item's own. */
    public RestoreTask(ViewStateHolder holder, PopupItem next, ActionViewItem item, MenuBuilder menu, int kind) {
        this.kind = kind;
        this.owner = holder;
        this.first = next;
        this.second = item;
        this.third = menu;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                PopupItem next = (PopupItem) this.first;
                ActionViewItem item = (ActionViewItem) this.second;
                if (next != null) {
                    next.menu.close(false);
                }
                // 4 is MenuBuilder.FLAG_PERFORM_NO_CLOSE: the popup stays open.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder) this.third).performItemAction(item, 4);
                }
                return;
            }
            case 6:
                Logger3.debug("BarcodeScanner", "Event " + this.first + " (" + this.second + ")");
                return;
            case 4:
            default:
                loadThumbnail();
        }
    }

    private void loadThumbnail() {
        File file = (File) this.first;
        ImageView icon = (ImageView) this.second;
        TextView date = (TextView) this.third;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        final Bitmap thumbnail = BitmapFactory.decodeFile(file.getPath(), options);
        final String modified = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file.lastModified()));
        icon.post(() -> {
            if (thumbnail != null) {
                icon.setImageBitmap(thumbnail);
            }
            date.setText(modified);
            date.setVisibility(View.VISIBLE);
        });
    }
}
