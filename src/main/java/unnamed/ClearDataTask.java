/*
 * Runs one clean-up chosen at construction and reports it through TAppInvent.notifier dialogs.
 * Both branches follow the same order: set the thread priority, ask a question that embeds the
 * session date formatted as dd.MM.yyyy, and only on YES delete, store the session date under the
 * "SQLite" config group, then show a finished message. Any exception from these steps is shown in
 * an error-details dialog instead of escaping run.
 */
package unnamed;

import android.os.Process;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.ServiceOperationsFragment;
import pl.com.galnolix.android.inventapp.R;

/**
 * Asks for confirmation, then runs one clean-up up to the session date. Action 0 goes through
 * database.deleteReceiptsBefore; any other action deletes old files. The handle is released once run ends.
 */
public final class ClearDataTask implements Runnable {
    public final int action;
    public final ServiceOperationsFragment fragment;
    public final CalendarDate session;
    public final DocumentHandle handle;

    public ClearDataTask(ServiceOperationsFragment fragment, CalendarDate session, DocumentHandle handle, int i) {
        this.action = i;
        this.fragment = fragment;
        this.session = session;
        this.handle = handle;
    }

    @Override
    public final void run() {
        int i = this.action;
        DialogResult2 dialogResult2 = DialogResult2.YES;
        DocumentHandle handle = this.handle;
        CalendarDate session = this.session;
        ServiceOperationsFragment fragment = this.fragment;
        // Case 0 never falls into default: its try returns on every path, the catch returns too,
        // and finally then leaves the method.
        switch (i) {
            case 0:
                // Sets the priority of whichever thread calls run, and it is not restored
                // afterwards.
                Process.setThreadPriority(-16);
                try {
                    try {
                        ErrorWindowHelper notifier = TAppInvent.notifier;
                        // Only an explicit YES goes on. deleteReceiptsBefore runs before saveConfigParam, so a
                        // failing clear leaves no IsDatabaseCleared entry.
                        if (notifier.showQuestionText(fragment.requireActivity(), fragment.getString(R.string.dialog_title_attention),
                                String.format(fragment.getString(R.string.confirm_delete_documents_older_than), session.format("dd.MM.yyyy")), false) == dialogResult2) {
                            ((TAppInvent) InventApp.app).database.deleteReceiptsBefore(session, handle);
                            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "IsDatabaseCleared", session.toCompactString());
                            // The finished message appears only if both the delete and the config
                            // save returned normally; a throw from saveConfigParam after
                            // deleteReceiptsBefore ends in the error dialog with the receipts
                            // already gone.
                            notifier.showMessageText(fragment.requireActivity(), fragment.getString(R.string.title_cleaning_finished),
                                    String.format(fragment.getString(R.string.info_deleted_documents_older_than), session.format("dd.MM.yyyy")));
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // Any exception ends here, including one from requireActivity or a string
                        // lookup; its message may be null and is passed on as is.
                        TAppInvent.notifier.showErrorDetails(fragment.requireActivity(), fragment.getString(R.string.dialog_title_error), e.getMessage(), e);
                        return;
                    }
                } finally {
                    // finally covers NO, success and failure alike, so handle.release runs once
                    // per call of this branch.
                    handle.release();
                }
            default:
                Process.setThreadPriority(-16);
                try {
                    try {
                        ErrorWindowHelper notifier2 = TAppInvent.notifier;
                        if (notifier2.showQuestionText(fragment.requireActivity(), fragment.getString(R.string.dialog_title_attention),
                                String.format(fragment.getString(R.string.confirm_delete_logs_older_than), session.format("dd.MM.yyyy")), false) == dialogResult2) {
                            // Files go first; LogsCleared is written only after deleteOldFiles
                            // returns without throwing.
                            fragment.deleteOldFiles(session);
                            ((TAppInvent) InventApp.app).database.saveConfigParam("SQLite", "LogsCleared", session.toCompactString());
                            notifier2.showMessageText(fragment.requireActivity(), fragment.getString(R.string.title_cleaning_finished),
                                    String.format(fragment.getString(R.string.info_deleted_logs_older_than), session.format("dd.MM.yyyy")));
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        TAppInvent.notifier.showErrorDetails(fragment.requireActivity(), fragment.getString(R.string.dialog_title_error), e2.getMessage(), e2);
                        return;
                    }
                } finally {
                    // As in case 0, release happens on every exit path of this branch.
                    handle.release();
                }
        }
    }
}
