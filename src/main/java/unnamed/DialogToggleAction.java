/*
 * Debounced click handler that toggles the dialog's closing flag. When closing is false, it sets
 * the flag and shows the fields. When closing is true, it clears the flag, hides the fields and
 * runs onDismissed.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemAddDialog;

public final class DialogToggleAction extends AbstractDebouncedClickListener {
    public final BaseDocumentItemAddDialog dialog;

    public final Runnable onDismissed;

    public DialogToggleAction(BaseDocumentItemAddDialog dialog, Runnable onDismissed) {
        super();
        this.dialog = dialog;
        this.onDismissed = onDismissed;
    }

    @Override
    public final void onDebouncedClick() {
        final BaseDocumentItemAddDialog instance = dialog;
        if (instance.closing) {
            instance.closing = false;
            instance.setFieldsVisible(false, instance.itemChanged);
            // The callback runs only on the branch that hides the fields.
            this.onDismissed.run();
        } else {
            instance.closing = true;
            instance.setFieldsVisible(true, instance.itemChanged);
        }
    }
}
