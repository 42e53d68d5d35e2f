package unnamed;

import android.graphics.Bitmap;

/**
 * Host of a label template choice (label buffer page): renders the chosen template's preview and
 * stores the template name for its host.
 */
public interface TemplateProvider {
    Bitmap loadTemplatePreview();

    void saveTemplateName();
}
