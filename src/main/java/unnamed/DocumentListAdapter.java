/*
 * Binds a list of StoreInfo items into two-line rows. Each row's title is the item name, wrapped
 * in the doc_field_label_current format when externalId equals selectedKey. The subtitle shows the
 * item count only when it is positive. The row whose externalId equals filterText gets a ripple
 * background, but only while the app has a default warehouse. compactMode, fixed at construction,
 * picks the row layout in onCreateViewHolder.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class DocumentListAdapter extends RecyclerView.Adapter {
    public final List items;
    public final String filterText;
    public final String selectedKey;
    public final boolean compactMode;

    public DocumentListAdapter(List items, String filterText) {
        compactMode = false;
        this.items = items;
        this.filterText = filterText;
        selectedKey = "";
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TwoLineViewHolder twoLineHolder = (TwoLineViewHolder) holder;
        View view = twoLineHolder.itemView;
        StoreInfo item = (StoreInfo) items.get(position);
        String title = item.name;
        // Holders are reused across positions, so the background is cleared first. Without this, a
        // highlight from a previously bound row would stay on an unrelated one.
        view.setBackground(null);
        try {
            // The match requires a default warehouse id other than -1. For example, with
            // filterText "W1" the row for externalId "W1" is highlighted only when a default
            // warehouse is set.
            if (item.externalId.equals(filterText)) {

                if (((TAppInvent) InventApp.app).getDefaultWarehouseId() != -1) {
                    view.setBackgroundColor(Color.parseColor("#00c0d7"));
                    // This setBackground replaces the color drawable set just above with the
                    // background_ripple drawable.
                    view.setBackground(
                            InventApp.app
                                    .getApplicationContext()
                                    .getResources()
                                    .getDrawable(R.drawable.background_ripple)
                    );
                }
            }
        } catch (Exception e) {
            // Any failure in the highlight step is logged at WARNING and binding continues, for
            // example a cast of InventApp.app to TAppInvent that fails. The row then keeps the
            // null background.
            InventApp.logger
                    .log(
                            Level.WARNING,
                            e.getMessage(),
                            e);
        }

        // Both constructors set selectedKey to "", so this format applies only to items whose
        // externalId is "".
        if (item.externalId.equals(selectedKey)) {
            twoLineHolder.title.setText(
                    String.format(
                            InventApp.app.getApplicationContext().getString(R.string.doc_field_label_current),
                            title));
        } else {
            twoLineHolder.title.setText(title);
        }

        int count = item.number;
        // A count of 0 or less hides the subtitle.
        if (count > 0) {
            twoLineHolder.subtitle.setVisibility(View.VISIBLE);
            twoLineHolder.subtitle.setText(
                    String.format(
                            InventApp.app
                                    .getApplicationContext()
                                    .getString(R.string.group_selection_items_selected),
                            Integer.valueOf(count)));
        } else {
            twoLineHolder.subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A true compactMode selects dialog_list_item_chooser. The two-argument constructor always
        // leaves it false and so uses dialog_list_item.
        return new TwoLineViewHolder(
                StringUtil.inflate(
                        parent,
                        compactMode ? R.layout.dialog_list_item_chooser : R.layout.dialog_list_item,
                        parent,
                        false));
    }

    /**
     * Unlike the first constructor, this one takes compactMode from its third argument.
     */
    public DocumentListAdapter(String filterText, ArrayList items, boolean isEditable) {
        this.items = items;
        this.filterText = filterText;
        selectedKey = "";
        compactMode = isEditable;
    }
}
