package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;

/**
 * Date fields of DialogDateFilter: a click opens a date picker on the shown date ("yyyy.MM.dd", the
 * pattern the dialog stores under FilterDateFrom/FilterDateTo). The picked date is shown in the
 * field and stored under its key (isFrom: FilterDateFrom, else FilterDateTo); a start date is also
 * shown in the other start field.
 */
public final class DateFilterDialogState implements View.OnClickListener {
    public final DialogDateFilter dialog;
    public final TextView view;
    public final boolean isFrom;

    public DateFilterDialogState(DialogDateFilter dialog, TextView view, boolean isFrom) {
        this.dialog = dialog;
        this.view = view;
        this.isFrom = isFrom;
    }

    @Override
    public void onClick(View clicked) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Calendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        try {
            calendar.setTime(sdf.parse(view.getText().toString()));
        } catch (ParseException e) {
            // an unreadable text starts the picker on today
        }
        new DatePickerDialog(dialog.requireContext(), (picker, year, month, day) -> {
            Calendar picked = new GregorianCalendar(year, month, day);
            String text = sdf.format(picked.getTime());
            view.setText(text);
            if (isFrom) {
                dialog.dateFromView.setText(text);
                dialog.selectedDateView.setText(text);
            }
            InventApp.getPrefs().edit().putString(dialog.keyPrefix + (isFrom ? "FilterDateFrom" : "FilterDateTo"), text).apply();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
