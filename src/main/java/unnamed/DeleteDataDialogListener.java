package unnamed;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.GregorianCalendar;

import pl.com.galnolix.android.inventapp.settings.dialog.DeleteDataDialog;

/**
 * Buttons of the delete-data dialog. kind 0 (cancel) closes it. kind 1 (the date row) opens a date
 * picker starting at the chosen date; dates after the default cut-off can't be picked. A picked
 * date becomes the selected date and is shown in the row.
 */
public final class DeleteDataDialogListener implements View.OnClickListener {
    public final DeleteDataDialog dialog;
    public final int kind;

    public DeleteDataDialogListener(DeleteDataDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            dialog.dismiss();
            return;
        }
        final CalendarDate selected = dialog.selectedDate;
        DatePickerDialog picker = new DatePickerDialog(dialog.requireContext(), (datePicker, year, month, dayOfMonth) -> {
            CalendarDate date = new CalendarDate();
            date.calendar = new GregorianCalendar(year, month, dayOfMonth);
            dialog.selectedDate = date;
            dialog.dateLabel.setText(date.format("yyyy.MM.dd"));
        }, selected.getYear(), selected.getMonth() - 1, selected.getDayOfMonth());
        picker.getDatePicker().setMaxDate(dialog.calendarDate.calendar.getTimeInMillis());
        dialog.datePickerDialog = picker;
        picker.show();
    }
}
