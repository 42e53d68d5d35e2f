/*
 * Button handler for DocumentDateChangeDialog: one instance sends the picked date to the dialog's
 * listener as text, and the other sends an empty string through setTextValue.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.document.DocumentDateChangeDialog;

public final class DocumentDateChangeListener implements DialogInterface.OnClickListener {
    // 0 confirms the picked date, any other value reports an empty date.
    public final int button;
    public final DocumentDateChangeDialog dialog;

    public DocumentDateChangeListener(DocumentDateChangeDialog documentDateChangeDialog, int i) {
        this.button = i;
        this.dialog = documentDateChangeDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.button;
        DocumentDateChangeDialog documentDateChangeDialog = this.dialog;
        switch (i2) {
            case 0:
                try {
                    // DatePicker months are zero-based, hence +1; e.g. March is 2 and becomes 3
                    // before the date is formatted as yyyy.MM.dd.
                    CalendarDate calendarDate = DateConverter.fromYearMonthDay(documentDateChangeDialog.datePicker.getYear(), documentDateChangeDialog.datePicker.getMonth() + 1, documentDateChangeDialog.datePicker.getDayOfMonth());
                    documentDateChangeDialog.listener.setValue(documentDateChangeDialog, calendarDate.format("yyyy.MM.dd"));
                    return;
                } catch (DateParseException e) {
                    // On a parse failure the warning is logged and the listener receives no value.
                    InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                    return;
                }
            default:
                documentDateChangeDialog.listener.setTextValue(documentDateChangeDialog, "");
                return;
        }
    }
}
