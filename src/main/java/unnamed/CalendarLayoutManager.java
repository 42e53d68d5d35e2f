/*
 * Extends LinearLayoutManager for a MaterialCalendar. E0 fills both slots of iArr from the
 * calendar's V view, using its width when the orientation field is 0 and its height otherwise. B0
 * builds a LinearPositionScroller aimed at position i and passes it to C0.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarLayoutManager extends LinearLayoutManager {
    public final MaterialCalendar calendar;
    /**
     * Picks the dimension E0 reports: 0 means width, any other value means height. It is stored
     * apart from the orientation i passed to the superclass.
     */
    public final int orientation;

    public CalendarLayoutManager(MaterialCalendar calendar, int i, int i1) {
        super(i);
        this.calendar = calendar;
        this.orientation = i1;
    }

    @Override
    public final void E0(RecyclerState state, int[] iArr) {
        MaterialCalendar materialCalendar = this.calendar;
        View view = materialCalendar.V;
        if (this.orientation == 0) {
            iArr[0] = view.getWidth();
            iArr[1] = materialCalendar.V.getWidth();
            return;
        }
        iArr[0] = view.getHeight();
        iArr[1] = materialCalendar.V.getHeight();
    }

    @Override
    public final void B0(RecyclerView recyclerView, int i) {
        Context context = recyclerView.getContext();
        // The scroller gets the requested position before it is passed to C0.
        PositionScroller scroller = new LinearPositionScroller(context);
        scroller.targetPosition = i;
        C0(scroller);
    }
}
