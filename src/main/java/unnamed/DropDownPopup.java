package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

// The part of appcompat (the spinner's drop-down popup) that ClickListener3 reaches.
public class DropDownPopup extends ListPopupWindow {
    /** The spinner whose choices the popup lists. */
    public final AdapterView listView;
    public ListAdapter adapter;

    public DropDownPopup(Context context, AdapterView spinner) {
        super(context);
        this.listView = spinner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
