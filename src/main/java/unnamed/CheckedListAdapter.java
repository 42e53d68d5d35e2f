/*
 * Shows an array of strings as rows of a multi-choice dialog list, one per item. Each time a row
 * view is built, the row is marked checked in the recycling list view if the dialog parameters
 * flag that position. The dialog parameters and list view are fixed at construction.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class CheckedListAdapter extends ArrayAdapter {
    public final AlertParams dialog;
    public final AlertController$RecycleListView listView;

    public CheckedListAdapter(AlertParams alertParams, ContextThemeWrapper contextThemeWrapper, int resource, CharSequence[] items, AlertController$RecycleListView recycleListView) {
        // Each item's text goes into the standard text1 view inside the given row layout resource.
        super(contextThemeWrapper, resource, android.R.id.text1, items);
        this.dialog = alertParams;
        this.listView = recycleListView;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = super.getView(position, view, viewGroup);
        boolean[] checkedItems = this.dialog.checkedItems;
        // Rows are only ever set checked here, never cleared; a null array leaves every row as the
        // list view has it.
        if (checkedItems != null && checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return view;
    }
}
