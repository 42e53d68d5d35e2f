/*
 * Holds the three text views of one summary row, looked up once when the holder is built so
 * binding code can fill them without searching the row again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

/**
 * Summary row: title, subtitle and a count line.
 */
public final class SummaryViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView countView;

    public SummaryViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.item_summary_title);
        subtitleView = view.findViewById(R.id.item_summary_subtitle);
        countView = view.findViewById(R.id.item_summary_count);
    }
}
