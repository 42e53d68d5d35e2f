/*
 * Recycler adapter for a year grid in a MaterialCalendar. The calendar's Q.T gives the item count,
 * and each position maps to year Q.f.Q plus that position, so position 0 is the first year.
 * Binding writes the year as text and picks a content description based on whether it is the
 * current year. View holders wrap a TextView inflated from the year item layout.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Locale;
import pl.com.galnolix.android.inventapp.R;

public final class YearGridAdapter extends RecyclerAdapter {
    public final MaterialCalendar calendar;

    public YearGridAdapter(MaterialCalendar materialCalendar) {
        this.calendar = materialCalendar;
    }

    @Override // unnamed.RecyclerAdapter
    public final int getItemCount() {
        return this.calendar.Q.T;
    }

    @Override // unnamed.RecyclerAdapter
    public final void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
        YearViewHolder yearViewHolder = (YearViewHolder) recyclerViewHolder;
        MaterialCalendar materialCalendar = this.calendar;
        int year = materialCalendar.Q.f.Q + position;
        TextView textView = yearViewHolder.textView;
        // The year is formatted with the default locale, so its digits follow the device's locale.
        textView.setText(String.format(Locale.getDefault(), "%d", Integer.valueOf(year)));
        Context context = textView.getContext();
        // get(1) reads Calendar.YEAR, so only the year of today's calendar is compared.
        String str = CalendarUtils.getTodayCalendar().get(1) == year ? context.getString(R.string.calendar_current_year_description) : context.getString(R.string.calendar_year_description);
        textView.setContentDescription(String.format(str, Integer.valueOf(year)));
        ActionRunnable actionRunnable = materialCalendar.T;
        if (CalendarUtils.getTodayCalendar().get(1) == year) {
            Object todayStyle = actionRunnable.today;
        } else {
            Object otherStyle = actionRunnable.other;
        }
        throw null;
    }

    @Override // unnamed.RecyclerAdapter
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new YearViewHolder((TextView) StringUtil.inflate(viewGroup, R.layout.item_calendar_year, viewGroup, false));
    }
}
