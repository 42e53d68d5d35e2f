package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Waits for the row of a found preference to be attached to the list: the first attached row
 * whose title and summary match is scrolled to the centre, and the listener removes itself.
 */
public final class ItemHighlight implements RecyclerView.OnChildAttachStateChangeListener {
    public final String title;
    public final String summary;
    public final RecyclerView list;

    public ItemHighlight(String title, String summary, RecyclerView list) {
        this.title = title;
        this.summary = summary;
        this.list = list;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        if (PreferenceSearchController.titleAndSummaryMatch(view, title, summary)) {
            PreferenceSearchController.scrollPreferenceToCenter(view, list);
            list.removeOnChildAttachStateChangeListener(this);
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
    }
}
