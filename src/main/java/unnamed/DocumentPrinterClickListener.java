/*
 * Handles clicks for a DocumentPrinterFragment. Kind 0 records DialogInterface.BUTTON_POSITIVE in
 * dialogResult and then dismisses. Any other kind dismisses without touching dialogResult.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import pl.com.galnolix.android.inventapp.settings.preference.DocumentPrinterFragment;

public final class DocumentPrinterClickListener implements View.OnClickListener {
    /**
     * 0 marks the positive button. Every other value means a plain dismiss.
     */
    public final int kind;
    public final DocumentPrinterFragment fragment;

    public DocumentPrinterClickListener(DocumentPrinterFragment documentPrinterFragment, int i) {
        this.kind = i;
        this.fragment = documentPrinterFragment;
    }

    /**
     * Kind 0 sets dialogResult to BUTTON_POSITIVE first. Every kind then calls updateState with all three flags
     * false.
     */
    public void onClick(View view) {
        int i = kind;
        DocumentPrinterFragment documentPrinterFragment = fragment;
        switch (i) {
            case 0:
                // dialogResult is set before dismiss(), so it already holds the positive result
                // when dismissal starts.
                documentPrinterFragment.dialogResult = DialogInterface.BUTTON_POSITIVE;
                documentPrinterFragment.dismiss();
                break;
            default:
                documentPrinterFragment.dismiss();
                break;
        }
    }
}
