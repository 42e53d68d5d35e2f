package unnamed;

import android.graphics.Bitmap;

/**
 * Host of a label template choice (label buffer page): renders the chosen template's preview and
 * stores the template name for its host. It is the BitmapListener of the preview dialog
 * (DialogImage) that it shows.
 */
public interface TemplateProvider extends BitmapListener {
    Bitmap loadTemplatePreview();

    void saveTemplateName();

    @Override
    default Bitmap getBitmap() {
        return loadTemplatePreview();
    }

    @Override
    default void onBitmapAccepted(Bitmap bitmap) {
        saveTemplateName();
    }
}
