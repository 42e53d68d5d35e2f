/*
 * Keeps the device rows in items and serves them to a ListView, which asks for count, row objects
 * and views through the BaseAdapter methods. Rows come either from a Map's values, replacing all
 * rows, or from a List appended at the end. PrinterListHeader rows act as section titles: they
 * cannot be clicked, and their address line stays empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * List of devices (PrinterInfo) for the port and printer search dialogs. Each row shows the
 * device name in android.R.id.text1 and its address in android.R.id.text2 of layoutResource.
 */
public final class DeviceListAdapter extends BaseAdapter {
    public final Context context;
    public int layoutResource = android.R.layout.simple_list_item_2;
    public final ArrayList<PrinterInfo> items = new ArrayList<>();

    public DeviceListAdapter(Context context, int layoutResource) {
        this.context = context;
        this.layoutResource = layoutResource;
    }

    /**
     * Uses the default two-line layout; only the map's values are kept, in the map's iteration
     * order, and the keys are dropped.
     */
    public DeviceListAdapter(Context context, Map devices) {
        this.context = context;
        setItems(devices);
    }

    /**
     * Each element is cast to PrinterInfo; a wrong type throws ClassCastException after the
     * earlier elements were already added, and notifyDataSetChanged is then not called.
     */
    public void addDevices(List devices) {
        for (Object device : devices) {
            items.add((PrinterInfo) device);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so a list already showing the adapter sees the new rows
     * only after that call.
     */
    public void setItems(Map devices) {
        items.clear();
        for (Object device : devices.values()) {
            items.add((PrinterInfo) device);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PrinterInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows are added or replaced.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !(items.get(position) instanceof PrinterListHeader);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is; only its two text views are set again below.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutResource, parent, false);
        PrinterInfo item = items.get(position);
        TextView nameView = view.findViewById(android.R.id.text1);
        TextView addressView = view.findViewById(android.R.id.text2);
        // Both views are checked for null, so a layout without text1 or text2 still works.
        if (nameView != null) {
            nameView.setText(item.getName());
        }
        if (addressView != null) {
            addressView.setText(item instanceof PrinterListHeader ? "" : item.getAddress());
        }
        return view;
    }
}
