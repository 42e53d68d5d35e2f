/*
 * Builds a dialog that lets the user pick a date and then removes inactive documents through the
 * app database using that date. onCreateDialog sets both dates to one month back and wires the
 * controls. DatePickerListener opens a picker capped at cutoffDate and writes the choice into
 * selectedDate. CleanDatabaseListener shows a WaitDialog and starts a worker thread, which reads
 * selectedDate, asks for confirmation, records the date as a database parameter, deletes,
 * dismisses and reports. The worker releases the progress handle on every path.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import unnamed.InventApp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import unnamed.DialogResult2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.WaitDialog;
import lib.shared.core.app.data.util.DialogStyler;
import unnamed.DocumentHandle;
import unnamed.DateParseException;
import unnamed.DateConverter;
import unnamed.CalendarDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public class CleaningDatabaseDialog extends DialogFragment
{
    /**
     * Pattern for the on-screen date label only; the confirmation and success messages format the
     * same date as "dd.MM.yyyy".
     */
    private final String dateFormat = "yyyy.MM.dd";

    private DatePickerDialog datePickerDialog;
    private AppCompatTextView dateText;
    /**
     * cutoffDate is the latest date the picker allows; selectedDate is what the cleaning thread
     * actually passes to the database.
     */
    private CalendarDate cutoffDate;
    private CalendarDate selectedDate;

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_cleaning_database, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(root);
        builder.setCancelable(true);

        Button cancelButton = root.findViewById(R.id.btn_cancel_customer_type);
        Button confirmButton = root.findViewById(R.id.btn_save_customer_type);

        RelativeLayout pickDateRelativeLayout = (RelativeLayout) root.findViewById(R.id.pick_date);
        dateText = (AppCompatTextView) root.findViewById(R.id.txt_pick_date);

        // Default to one month back
        GregorianCalendar gcal = new GregorianCalendar();
        // Calendar.add clamps the day when the previous month is shorter, so on the 31st of a
        // month that follows a 30-day month the default becomes the 30th.
        gcal.add(Calendar.MONTH, -1);

        try {
            // Calendar months are zero-based while createDateTime takes 1-12, hence the +1.
            cutoffDate = DateConverter.createDateTime(gcal.get(Calendar.YEAR), gcal.get(Calendar.MONTH) + 1, gcal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            selectedDate = DateConverter.copy(cutoffDate);
        }
        catch (DateParseException e) {
            // On a parse failure both dates fall back to the current moment, so the picker's upper
            // limit becomes now rather than one month back.
            cutoffDate = DateConverter.now();
            selectedDate = DateConverter.now();
            InventApp.logger.log(Level.WARNING, e.getMessage());
        }

        dateText.setText(selectedDate.format(dateFormat));

        pickDateRelativeLayout.setOnClickListener(new DatePickerListener());
        // Cancel simply dismisses; nothing has been written at this point.
        cancelButton.setOnClickListener(this::onCancel);
        confirmButton.setOnClickListener(new CleanDatabaseListener());

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() or its window can be null, for example when the fragment is not shown as a
        // dialog, so the styling is skipped then. Otherwise the transparent background lets the
        // inflated layout's own shape show and no title bar is requested.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The picker is a separate window owned by the activity, so it is dismissed here rather
        // than being left showing after the fragment pauses.
        if (this.datePickerDialog != null && this.datePickerDialog.isShowing()) {
            this.datePickerDialog.dismiss();
        }
    }

    private void onCancel(View v) {
        dismiss();
    }

    private class DatePickerListener implements View.OnClickListener
    {
        /**
         * Timestamp of the last accepted click. A click arriving less than getClickDelay() ms
         * after it is dropped, and since it starts at 0 the first click always passes.
         */
        private long lastClickTime = 0;

        private void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            try {
                // DatePicker reports months zero-based, hence the +1. If createDateTime throws,
                // selectedDate and the label keep their previous value.
                selectedDate = DateConverter.createDateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0);
                dateText.setText(selectedDate.format(dateFormat));
            }
            catch(DateParseException e) {
                InventApp.logger.log(Level.WARNING, e.getMessage());
            }
        }

        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - lastClickTime < TAppInvent.getInstance().getClickDelay()) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            Calendar c = Calendar.getInstance(Locale.getDefault());
            datePickerDialog = new DatePickerDialog(requireActivity(),
                    (DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) -> {
                        onDateSet(datePicker, year, monthOfYear, dayOfMonth);
                    },
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Dates later than cutoffDate cannot be chosen, so the selection is at most about one
            // month back.
            datePickerDialog.getDatePicker().setMaxDate(cutoffDate.calendar.getTimeInMillis());
            datePickerDialog.show();

            // Styling is applied after show(), once the picker's window exists.
            DialogStyler.apply(datePickerDialog, CleaningDatabaseDialog.this.requireContext());
        }
    }

    private class CleanDatabaseListener implements View.OnClickListener
    {
        private long lastClickTime = 0;

        private void cleanDatabase(DocumentHandle progressUpdater) {
            // Runs on the worker thread, so only that thread's priority changes.
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

            try {
                // The answer is returned directly, so the worker thread waits here until the user
                // responds; any answer other than YES skips straight to the finally block.
                DialogResult2 yesOrNo = TAppInvent.notifier.showQuestionText(requireActivity(),
                        InventApp.app.getString(R.string.warning),
                        String.format(InventApp.app.getString(R.string.question_delete_inactive_documents),
                        selectedDate.format("dd.MM.yyyy")),
                        false);
                if (yesOrNo == DialogResult2.YES) {
                    // The parameter is written before deleting, so it is stored even if
                    // deleteInactiveDocuments then throws; any exception from either call ends in
                    // the error dialog.
                    TAppInvent.getInstance().database.setParameter("SQLite", "IsDatabaseCleared", selectedDate.toCompactString());
                    TAppInvent.getInstance().database.deleteInactiveDocuments(selectedDate, progressUpdater);
                    dismiss();
                    TAppInvent.notifier.showMessageText(requireActivity(),
                            InventApp.app.getString(R.string.success_service_operation),
                            String.format(InventApp.app.getString(R.string.success_delete_inactive_documents),
                            selectedDate.format("dd.MM.yyyy")));
                }
            }
            catch(Exception e) {
                TAppInvent.notifier.showErrorDetails(requireActivity(), InventApp.app.getString(R.string.alertUi_error), e.getMessage(), e);
            }
            finally {
                // Released in finally so the progress dialog is ended on YES, on any other answer,
                // and on an exception.
                progressUpdater.release();
            }
        }

        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - lastClickTime < TAppInvent.getInstance().getClickDelay()) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Show progress dialog
            WaitDialog progressDialog = new WaitDialog(requireActivity());
            progressDialog.show();

            // Start cleaning in separate thread
            DocumentHandle updater = new DocumentHandle(progressDialog, requireActivity());
            Thread cleanDatabaseThread = new Thread(() -> CleanDatabaseListener.this.cleanDatabase(updater), "CleaningDatabaseDialog.CleanDatabase");
            cleanDatabaseThread.start();
        }
    }
}
