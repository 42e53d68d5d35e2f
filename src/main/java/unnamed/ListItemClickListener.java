/*
 * Item click listener whose only action is casting the parent to ListView, which throws
 * ClassCastException for any other AdapterView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
    }
}
