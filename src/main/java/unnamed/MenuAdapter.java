/*
 * Adapts a list for a RecyclerView in one of two modes, fixed by the constructor. Kind 0 shows
 * MenuButton entries as menu rows. Its view type is a layout id chosen from showCheckBox and
 * showCount, which onCreateViewHolder inflates directly, so every row of one adapter uses the same
 * layout. Binding maps each button's enum ordinal to a title string and an icon, and gives the add
 * button its own colours. Kind 1 shows ParcelableLabel entries, each with an optional checkbox
 * whose state comes from a set of checked positions kept in target and an optional quantity line.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import pl.com.galnolix.android.inventapp.R;

public final class MenuAdapter extends RecyclerView.Adapter {
    /**
     * 0 for menu buttons, 1 for product labels; each overridden method switches on it.
     */
    public final int kind;

    /**
     * A copy of the constructor's list or array, so later changes to the caller's collection do
     * not reach the adapter.
     */
    public final ArrayList items;
    /**
     * In kind 0 a ListenerAdapter or null, handed to every MenuButtonHolder; in kind 1 a HashSet
     * of checked row positions.
     */
    public Object target;
    public final boolean showCheckBox;
    /**
     * In kind 0 it feeds the layout choice; in kind 1 it decides whether the quantity line shows.
     */
    public boolean showCount;

    /**
     * Menu mode without a listener, so each holder receives null.
     */
    public MenuAdapter(boolean showCheckBox, boolean showCount, ArrayList items) {
        this.kind = 0;
        this.target = null;
        this.showCheckBox = showCheckBox;
        this.showCount = showCount;
        this.items = new ArrayList(items);
    }

    /**
     * Menu mode with a listener, never using the checkbox layouts.
     */
    public MenuAdapter(boolean showCount, ArrayList items, ListenerAdapter listenerAdapter) {
        this.kind = 0;
        this.target = null;
        this.showCheckBox = false;
        this.showCount = showCount;
        this.items = new ArrayList(items);
        this.target = listenerAdapter;
    }

    /**
     * Label mode, starting with no position checked.
     */
    public MenuAdapter(ParcelableLabel[] holders, boolean show_check_box, boolean show_count) {
        this.kind = 1;
        this.target = new HashSet();
        this.items = new ArrayList(Arrays.asList(holders));
        this.showCheckBox = show_check_box;
        this.showCount = show_count;
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.kind) {
            // The layout id serves as the view type. For example, showCheckBox true and showCount
            // false give item_menu_button_check. Kind 1 falls through to the base class, so all
            // its rows share one type.
            case 0:
                if (this.showCheckBox) {
                    if (this.showCount) {
                        return R.layout.item_menu_button_check_count;
                    } else {
                        return R.layout.item_menu_button_check;
                    }
                } else if (this.showCount) {
                    return R.layout.item_menu_button_count;
                } else {
                    return R.layout.item_menu_button;
                }
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0:
                // These casts hold only for holders created by this adapter's onCreateViewHolder
                // in the same kind.
                MenuButtonHolder menuHolder = (MenuButtonHolder) holder;
                MenuButton menu_button = (MenuButton) this.items.get(position);
                TextView textView = menuHolder.titleView;
                View view = menuHolder.leftPanel;
                int i = 0;
                // Titles are chosen by enum ordinal, so reordering or inserting MenuButton
                // constants changes which title each row shows. An ordinal above 49 calls
                // Assertions.fail and returns before any view is set.
                switch (menu_button.ordinal()) {
                    case 0:
                        i = R.string.menu_button_add;
                        break;
                    case 1:
                        i = R.string.menu_button_inventory;
                        break;
                    case 2:
                        i = R.string.menu_button_documents;
                        break;
                    case 3:
                        i = R.string.menu_button_complement;
                        break;
                    case 4:
                        i = R.string.menu_button_price_checker;
                        break;
                    case 5:
                        i = R.string.menu_button_settings;
                        break;
                    case 6:
                        i = R.string.menu_button_exit;
                        break;
                    case 7:
                        i = R.string.menu_button_supplier_documents;
                        break;
                    case 8:
                        i = R.string.menu_button_customer_documents;
                        break;
                    case 9:
                        i = R.string.title_products;
                        break;
                    case 10:
                        i = R.string.menu_button_complement_import;
                        break;
                    case 11:
                        i = R.string.menu_button_complement_browse;
                        break;
                    // By resource name, ordinals 12 to 44 form groups of three: a plain entry, a
                    // "new" entry and a "browse" entry, such as 18, 19 and 20 for pz. 46 to 48
                    // form one more group, while 45 and 49 stand alone.
                    case 12:
                        i = R.string.menu_button_doc_invent;
                        break;
                    case 13:
                        i = R.string.menu_button_doc_invent_new;
                        break;
                    case 14:
                        i = R.string.menu_button_doc_invent_browse;
                        break;
                    case 15:
                        i = R.string.title_location;
                        break;
                    case 16:
                        i = R.string.menu_button_doc_location_new;
                        break;
                    case 17:
                        i = R.string.menu_button_doc_location_browse;
                        break;
                    case 18:
                        i = R.string.menu_button_doc_pz;
                        break;
                    case 19:
                        i = R.string.menu_button_doc_pz_new;
                        break;
                    case 20:
                        i = R.string.menu_button_doc_pz_browse;
                        break;
                    case 21:
                        i = R.string.doc_type_order_to_supplier;
                        break;
                    case 22:
                        i = R.string.menu_button_doc_zd_new;
                        break;
                    case 23:
                        i = R.string.menu_button_doc_zd_browse;
                        break;
                    case 24:
                        i = R.string.menu_button_doc_wz;
                        break;
                    case 25:
                        i = R.string.menu_button_doc_wz_new;
                        break;
                    case 26:
                        i = R.string.menu_button_doc_wz_browse;
                        break;
                    case 27:
                        i = R.string.doc_type_order_from_customer;
                        break;
                    case 28:
                        i = R.string.menu_button_doc_order_from_customer_new;
                        break;
                    case 29:
                        i = R.string.menu_button_doc_order_from_customer_browse;
                        break;
                    case 30:
                        i = R.string.menu_button_doc_pw;
                        break;
                    case 31:
                        i = R.string.menu_button_doc_pw_new;
                        break;
                    case 32:
                        i = R.string.menu_button_doc_pw_browse;
                        break;
                    case 33:
                        i = R.string.menu_button_doc_mm;
                        break;
                    case 34:
                        i = R.string.menu_button_doc_mm_new;
                        break;
                    case 35:
                        i = R.string.menu_button_doc_mm_browse;
                        break;
                    case 36:
                        i = R.string.doc_type_issue_mw;
                        break;
                    case 37:
                        i = R.string.menu_button_doc_mw_new;
                        break;
                    case 38:
                        i = R.string.menu_button_doc_mw_browse;
                        break;
                    case 39:
                        i = R.string.doc_type_return_to_supplier;
                        break;
                    case 40:
                        i = R.string.menu_button_doc_return_to_supplier_new;
                        break;
                    case 41:
                        i = R.string.menu_button_doc_return_to_supplier_browse;
                        break;
                    case 42:
                        i = R.string.doc_type_return_from_customer;
                        break;
                    case 43:
                        i = R.string.menu_button_doc_return_from_customer_new;
                        break;
                    case 44:
                        i = R.string.menu_button_doc_return_from_customer_browse;
                        break;
                    case 45:
                        i = R.string.menu_button_collective_complement_new;
                        break;
                    case 46:
                        i = R.string.menu_button_doc_rw;
                        break;
                    case 47:
                        i = R.string.menu_button_doc_rw_new;
                        break;
                    case 48:
                        i = R.string.menu_button_doc_rw_browse;
                        break;
                    case 49:
                        i = R.string.menu_button_check_customer;
                        break;
                    default:
                        Assertions.fail(menu_button, "Bad value for MenuButton: ");
                        return;
                }
                // The text is resolved through the application context, not the holder's view.
                textView.setText(InventApp.app.getApplicationContext().getString(i));
                ImageView imageView = menuHolder.iconView;
                int i2 = 0;
                // Icons switch on the same ordinals as titles. A constant missing from either
                // switch stops binding at that switch.
                switch (menu_button.ordinal()) {
                    case 0:
                        i2 = R.drawable.ic_menu_add_button;
                        break;
                    case 1:
                        i2 = R.drawable.ic_menu_cataloguer;
                        break;
                    case 2:
                        i2 = R.drawable.ic_menu_documents;
                        break;
                    case 3:
                        i2 = R.drawable.ic_menu_complement;
                        break;
                    case 4:
                        i2 = R.drawable.ic_menu_price_checker;
                        break;
                    case 5:
                        i2 = R.drawable.ic_menu_settings;
                        break;
                    case 6:
                        i2 = R.drawable.ic_menu_exit;
                        break;
                    // In the 7 to 17 range most entries share one generic document icon, while 10,
                    // 13, 16 and 45 share its "new" variant.
                    case 7:
                    case 8:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        i2 = R.drawable.ic_doc_other;
                        break;
                    case 9:
                        i2 = R.drawable.ic_menu_products;
                        break;
                    case 10:
                    case 13:
                    case 16:
                    case 45:
                        i2 = R.drawable.ic_doc_other_new;
                        break;
                    // From 18 on, a group's plain and browse entries share one icon and the "new"
                    // entry gets the _new variant; for example, 18 and 20 use ic_doc_pz and 19
                    // uses ic_doc_pz_new.
                    case 18:
                    case 20:
                        i2 = R.drawable.ic_doc_pz;
                        break;
                    case 19:
                        i2 = R.drawable.ic_doc_pz_new;
                        break;
                    case 21:
                    case 23:
                        i2 = R.drawable.ic_doc_zd;
                        break;
                    case 22:
                        i2 = R.drawable.ic_doc_zd_new;
                        break;
                    case 24:
                    case 26:
                        i2 = R.drawable.ic_doc_wz;
                        break;
                    case 25:
                        i2 = R.drawable.ic_doc_wz_new;
                        break;
                    case 27:
                    case 29:
                        i2 = R.drawable.ic_doc_customer_order;
                        break;
                    case 28:
                        i2 = R.drawable.ic_doc_customer_order_new;
                        break;
                    case 30:
                    case 32:
                        i2 = R.drawable.ic_doc_pw;
                        break;
                    case 31:
                        i2 = R.drawable.ic_doc_pw_new;
                        break;
                    case 33:
                    case 35:
                        i2 = R.drawable.ic_doc_mm;
                        break;
                    case 34:
                        i2 = R.drawable.ic_doc_mm_new;
                        break;
                    case 36:
                    case 38:
                        i2 = R.drawable.ic_doc_mw;
                        break;
                    case 37:
                        i2 = R.drawable.ic_doc_mw_new;
                        break;
                    case 39:
                    case 41:
                        i2 = R.drawable.ic_doc_return_to_supplier;
                        break;
                    case 40:
                        i2 = R.drawable.ic_doc_return_to_supplier_new;
                        break;
                    case 42:
                    case 44:
                        i2 = R.drawable.ic_doc_return_from_customer;
                        break;
                    case 43:
                        i2 = R.drawable.ic_doc_return_from_customer_new;
                        break;
                    case 46:
                    case 48:
                        i2 = R.drawable.ic_doc_rw;
                        break;
                    case 47:
                        i2 = R.drawable.ic_doc_rw_new;
                        break;
                    case 49:
                        i2 = R.drawable.ic_menu_check_customer;
                        break;
                    default:
                        Assertions.fail(menu_button, "Bad value for MenuButton: ");
                        return;
                }
                imageView.setImageResource(i2);
                View view3 = menuHolder.rightPanel;
                // The add button gets a fully transparent right panel, its own left-panel
                // background and text colour -1, which as an ARGB int is opaque white.
                if (menu_button == MenuButton.ADD_BUTTON) {
                    view3.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    view.setBackground(InventApp.app.getApplicationContext().getDrawable(R.drawable.bg_menu_add_button_panel));
                    textView.setTextColor(-1);
                } else {
                    view3.setBackground(InventApp.app.getApplicationContext().getDrawable(R.drawable.bg_menu_button_right_panel));
                    view.setBackgroundResource(R.color.menu_button_background);
                    textView.setTextColor(ContextCompat.getColor(InventApp.app.getApplicationContext(), R.color.printer_template_enabled));
                }
                // Records which button this holder now shows.
                menuHolder.menuButton = menu_button;
                return;
            default:
                ViewHolder viewHolder = (ViewHolder) holder;
                CheckBox checkbox = viewHolder.checkBox;
                // The checked state is looked up by row position, autoboxed to Integer, not by the
                // label itself.
                if (this.showCheckBox) {
                    checkbox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setChecked(((HashSet) this.target).contains(position));
                } else {
                    checkbox.setVisibility(View.GONE);
                }
                viewHolder.holder = (ParcelableLabel) this.items.get(position);
                TextView titleView = viewHolder.titleView;
                if (this.showCount) {
                    titleView.setVisibility(View.VISIBLE);
                    // Shows the label's first quantity, formatted with scale 3, through the
                    // label_quantity_value string.
                    titleView.setText(InventApp.app.getApplicationContext().getString(R.string.label_quantity_value, viewHolder.holder.quantities.at(0).formatWithScale(3)));
                } else {
                    titleView.setVisibility(View.GONE);
                }
                // Name and description are set in every case, whatever the checkbox and count
                // flags.
                viewHolder.subtitleView.setText(viewHolder.holder.name);
                viewHolder.detailView.setText(viewHolder.holder.description);
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0:
                // i is the layout id returned by getItemViewType, so it is inflated directly.
                // target is cast to ListenerAdapter and may be null.
                return new MenuButtonHolder(StringUtil.inflate(viewGroup, i, viewGroup, false), (ListenerAdapter) this.target);
            default:
                // Label mode ignores the view type and always inflates the same layout.
                return new ViewHolder(StringUtil.inflate(viewGroup, R.layout.item_product_label_check, viewGroup, false));
        }
    }

    @Override
    public final int getItemCount() {
        // Both modes report the size of items.
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }
}
