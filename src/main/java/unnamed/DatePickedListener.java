package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import pl.com.galnolix.android.inventapp.ui.document.LotPositionDialog;

/**
 * Takes the date chosen in a picker that a ThrottledClickListener opened. Kind 1: the lot position
 * dialog's expiry date, shown in its date field as yyyy.MM.dd.
 */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final ThrottledClickListener owner;
    public final int kind;

    public DatePickedListener(ThrottledClickListener owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        LotPositionDialog dialog = (LotPositionDialog) owner.target;
        CalendarDate date = new CalendarDate();
        // month is zero-based, as in Calendar
        date.calendar.set(year, month, dayOfMonth, 0, 0, 0);
        date.calendar.set(Calendar.MILLISECOND, 0);
        dialog.expiryDate = date;
        dialog.dateText.setText(date.format("yyyy.MM.dd"));
        dialog.dateText.setError(null);
    }
}
