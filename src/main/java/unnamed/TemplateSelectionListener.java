package unnamed;

import android.graphics.Bitmap;

/**
 * Host of a label template choice (printer settings): renders the chosen template's preview and
 * stores the choice. It is the BitmapListener of the preview dialog (DialogImage) that it shows.
 */
public interface TemplateSelectionListener extends BitmapListener {
    Bitmap getTemplatePreview();

    void onTemplateSelected();

    @Override
    default Bitmap getBitmap() {
        return getTemplatePreview();
    }

    @Override
    default void onBitmapAccepted(Bitmap bitmap) {
        onTemplateSelected();
    }
}
