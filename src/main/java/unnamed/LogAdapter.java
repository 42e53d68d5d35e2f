/*
 * Shows each string of items as one plain TextView row built in code, not inflated from a layout.
 * textSize is read on every bind, so after the owner changes it, refresh rebinds all rows at the
 * new size.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lines of a log file, one row each, in textSize sp; pinch zoom (PinchZoomListener) changes the
 * size and calls refresh.
 */
public final class LogAdapter extends RecyclerView.Adapter<LogAdapter.LineHolder> {
    public static final class LineHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public final ArrayList<String> items;
    public int textSize;

    public LogAdapter(ArrayList<String> items, int textSize) {
        this.items = items;
        this.textSize = textSize;
    }

    /**
     * Existing rows keep their old text size until they are bound again, so a new textSize needs
     * this full rebind.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // RecyclerView.LayoutParams let the row span the list's width and grow to fit wrapped
        // lines.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 4 dp turned into pixels: at density 2.0 this is 8 px, and the cast truncates, so at 1.5
        // it is 6 px.
        int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return new LineHolder(text);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        // Set on every bind, because a recycled row may still carry an older size.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
