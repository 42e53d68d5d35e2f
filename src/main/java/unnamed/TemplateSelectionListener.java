package unnamed;

import android.graphics.Bitmap;

/**
 * Host of a label template choice (printer settings): renders the chosen template's preview and
 * stores the choice.
 */
public interface TemplateSelectionListener {
    Bitmap getTemplatePreview();

    void onTemplateSelected();
}
