/*
 * A RecyclerView adapter whose fixed type, chosen by the constructor that runs, decides both the
 * layout built in onCreateViewHolder and how onBindViewHolder casts and fills each element of
 * items. Type 0 shows groups, each with a nested list backed by a MultiTypeAdapter; types 1 and 2
 * show icon and label rows; type 3 shows check boxes bound to ParcelState options; the no-argument
 * constructor gives type 4, product rows with a quantity. The array constructors add one
 * placeholder row when given an empty array. viewType is ignored, so all rows of one adapter share
 * a layout.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import pl.com.galnolix.android.inventapp.R;

public final class ItemListAdapter extends RecyclerView.Adapter {
    public final int type;
    /**
     * Left null by the no-argument constructor; it must be assigned before the adapter counts or
     * binds rows, since getItemCount reads its size.
     */
    public ArrayList items;

    @Override
    public final int getItemCount() {
        // Every branch returns the same size, so the count is items.size() whatever the type.
        switch (type) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts follow type: 0 ItemGroup, 1 StyledLabel, 2 ChoiceItem, 3 ParcelState, anything
        // else LabelItem. An element of another class throws ClassCastException.
        switch (type) {
            case 0:
                ItemGroupViewHolder groupHolder = (ItemGroupViewHolder)holder;
                ItemGroup group = (ItemGroup)items.get(position);
                groupHolder.title.setText(group.title);
                RecyclerView list = groupHolder.list;
                list.getContext();
                // A new layout manager and nested adapter are made on every bind, so a recycled
                // row fully replaces what the earlier group showed.
                list.setLayoutManager(new LinearLayoutManager(list.getContext()));
                List children = group.items;
                list.setAdapter(new MultiTypeAdapter(0, children));
                return;

            case 1:
                LabelViewHolder labelHolder = (LabelViewHolder)holder;
                StyledLabel styledLabel = (StyledLabel)items.get(position);
                int textRes = styledLabel.styleRes;
                TextView labelView = labelHolder.label;
                // A nonzero string resource id takes precedence over the plain text.
                if(textRes != 0) {
                    labelView.setText(textRes);
                }
                else {
                    labelView.setText(styledLabel.text);
                }

                int iconRes = styledLabel.code;
                if(iconRes != 0) {
                    labelHolder.icon.setImageResource(iconRes);
                }

                return;

            case 2:
                ImageView choiceIcon = ((TintedLabelViewHolder)holder).icon;
                TextView choiceLabel = ((TintedLabelViewHolder)holder).label;
                ChoiceItem choice = (ChoiceItem)items.get(position);
                int choiceTextRes = choice.textRes;
                // Here only a positive id is used as a string resource; zero or a negative value
                // falls back to choice.text.
                if(choiceTextRes > 0) {
                    choiceLabel.setText(choiceTextRes);
                }
                else {
                    choiceLabel.setText(choice.text);
                }

                int choiceIconRes = choice.iconRes;
                if(choiceIconRes != 0) {
                    choiceIcon.setImageResource(choiceIconRes);
                    // With GONE, a missing icon also gives up its space.
                    choiceIcon.setVisibility(View.VISIBLE);
                }
                else {
                    choiceIcon.setVisibility(View.GONE);
                }

                int tint = choice.tint;
                // A negative tint leaves the icon's current color filter in place.
                if(tint >= 0) {
                    choiceIcon.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
                }

                return;

            case 3:
                CheckBoxViewHolder checkHolder = (CheckBoxViewHolder)holder;
                ParcelState option = (ParcelState)items.get(position);
                CheckBox checkBox = checkHolder.checkBox;
                int optionTextRes = option.secondaryValue;
                // secondaryValue is read as a string resource id, as the empty-array placeholder
                // sets it; zero falls back to label, and a null label leaves the previous text.
                if(optionTextRes != 0) {
                    checkBox.setText(optionTextRes);
                }
                else {
                    String optionLabel = option.label;
                    if(optionLabel != null) {
                        checkBox.setText(optionLabel);
                    }
                }

                // The listener is removed before setChecked, so restoring the stored flag on a
                // recycled row does not fire the previous row's listener and change another
                // option.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(option.flag);
                checkBox.setOnCheckedChangeListener(new OptionCheckedListener(1, option));
                return;

            default:
                SummaryViewHolder summaryHolder = (SummaryViewHolder)holder;
                LabelItem entry = (LabelItem)items.get(position);
                summaryHolder.titleView.setText(entry.product.name);
                summaryHolder.subtitleView.setText(entry.product.defaultBarcode);
                // The quantity is formatted through a string resource from the application
                // context.
                summaryHolder.countView.setText(InventApp.app.getApplicationContext().getString(R.string.label_quantity_value, Integer.valueOf(entry.quantity)));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (type) {
            case 0:
                // Type 0 finds its title and nested list views here, once per created view, so
                // binding only fills them.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changelog_group, parent, false);
                ItemGroupViewHolder groupHolder = new ItemGroupViewHolder(view);
                TextView titleView = (TextView)view.findViewById(R.id.text_changelog_group_title);
                groupHolder.title = titleView;
                groupHolder.list = (RecyclerView)view.findViewById(R.id.list_changelog_group_items);
                return groupHolder;

            case 1:
                return new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_label, parent, false));

            case 2:
                // Types 1 and 2 inflate the same layout but use different holder classes.
                return new TintedLabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_label, parent, false));

            case 3:
                return new CheckBoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_select_option, parent, false));

            default:
                return new SummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_product, parent, false));
        }
    }

    public ItemListAdapter() {
        super();
        this.type = 4;
    }

    public ItemListAdapter(ParcelState[] options) {
        super();
        this.type = 3;
        // An empty array yields one placeholder option with primaryValue 1 and the "none" text id.
        if(options.length == 0) {
            this.items = new ArrayList();
            ParcelState placeholder = new ParcelState();
            placeholder.primaryValue = 1;
            placeholder.secondaryValue = R.string.placeholder_none;
            this.items.add(placeholder);
            return;
        }
        // Arrays.asList only wraps the array, and new ArrayList copies it, so later changes to
        // items do not write through to the caller's array.
        this.items = new ArrayList(Arrays.asList(((Object[])options)));
    }

    public ItemListAdapter(StyledLabel[] ownedItemLabels) {
        super();
        this.type = 1;
        if(ownedItemLabels.length == 0) {
            this.items = new ArrayList();
            this.items.add(new StyledLabel());
            return;
        }
        this.items = new ArrayList(Arrays.asList(((Object[])ownedItemLabels)));
    }

    public ItemListAdapter(ChoiceItem[] entries) {
        super();
        this.type = 2;
        if(entries.length == 0) {
            ArrayList placeholders = new ArrayList();
            this.items = placeholders;
            placeholders.add(new ChoiceItem(0, 0, R.string.placeholder_none));
            return;
        }
        this.items = new ArrayList(Arrays.asList(((Object[])entries)));
    }

    public ItemListAdapter(ArrayList groups) {
        super();
        this.type = 0;
        // The group list is kept as given, not copied, so the caller and the adapter share it.
        this.items = groups;
    }
}
