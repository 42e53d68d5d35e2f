/*
 * Feeds a RecyclerView from one of four data shapes fixed at construction. Each constructor sets
 * kind and fills context and items, and getItemCount, onCreateViewHolder and onBindViewHolder each
 * switch on kind to cast them back. The no-argument constructor leaves context and items null, so
 * both must be set to CustomerList objects before the adapter is used. Binding reads shared state
 * through InventApp.app and logs failures through InventApp.logger instead of throwing.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DialogBasicList;

/**
 * Serves four row layouts chosen by kind. 0 is radio items, 1 is list items for a DialogBasicList,
 * 2 is SlotBuffer (DocumentNumberFormat) entries and 3 is CustomerList entries. What context and items hold depends on
 * kind, and every method casts them by kind.
 */
public final class SelectionListAdapter
extends RecyclerView.Adapter
{
	/**
	 * Set once per instance; the default branches of every switch serve kind 3.
	 */
	public final int kind;
	/**
	 * Holds, by kind, the selected id, the invoking DialogBasicList, a map filled while binding,
	 * or a CustomerList of profiles.
	 */
	public Object context;
	/**
	 * Row data by kind: a list of RadioItem, a list of ListItem, a SlotBuffer, or a CustomerList
	 * of Operator entries.
	 */
	public Object items;

	public SelectionListAdapter(DialogBasicList invoker, ListItem[] itemsArray) {
		this.kind = 1;
		this.context = invoker;
		// An empty array yields one placeholder row with id 1, so the list is never blank.
		// Otherwise the array is copied into a growable list.
		if (itemsArray.length == 0) {
			this.items = new ArrayList<>();
			ArrayList<ListItem> itemsList = (ArrayList<ListItem>) this.items;
			itemsList.add(new ListItem(1, R.string.list_empty_placeholder));
		} else {
			this.items = new ArrayList<>(Arrays.asList(itemsArray));
		}
	}

	public SelectionListAdapter() {
		this.kind = 3;
	}

	public SelectionListAdapter(SlotBuffer posRecord) {
		super();
		this.kind = 2;
		// Filled in onBindViewHolder with the counter last bound for each document type.
		this.context = new HashMap<DocumentType, Integer>();
		this.items = posRecord;
	}

	public SelectionListAdapter(Integer selected, RadioItem[] items) {
		super();
		this.kind = 0;
		// May be null, in which case no row is styled as selected.
		this.context = selected;
		if (items.length == 0) {
			this.items = new ArrayList<RadioItem>();
			ArrayList<RadioItem> itemsList = (ArrayList<RadioItem>) this.items;
			// The placeholder row here has id 0.
			itemsList.add(new RadioItem(0, R.string.list_empty_placeholder));
		} else {
			this.items = new ArrayList(Arrays.asList(items));
		}
	}

	@Override
	public final int getItemCount() {
		switch (this.kind) {
			case 0: {
				ArrayList<RadioItem> itemsList = (ArrayList<RadioItem>) this.items;
				return itemsList.size();
			}
			case 1: {
				ArrayList<ListItem> itemsList = (ArrayList<ListItem>) this.items;
				return itemsList.size();
			}
			case 2: {
				SlotBuffer posRecord = (SlotBuffer) this.items;
				// The count is the size of the delegate list, which must be an ArrayList.
				return ((ArrayList) posRecord.delegate).size();
			}
			default: {
				CustomerList customerList = (CustomerList) this.items;
				return customerList.items.size();
			}
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (this.kind) {
			case 0: {
				RadioViewHolder radioViewHolder = (RadioViewHolder) viewHolder;
				ArrayList<RadioItem> itemsList = (ArrayList<RadioItem>) this.items;
				RadioItem radioItem = itemsList.get(position);
				int stringRes = radioItem.textResId;
				RadioButton radioButton = radioViewHolder.radioButton;
				// A positive resource id wins; otherwise the plain text is shown.
				if (stringRes > 0) {
					radioButton.setText(stringRes);
				} else {
					radioButton.setText(radioItem.text);
				}
				Integer contextValue = (Integer) this.context;
				// Only the row whose id equals the selected value gets the radio styling.
				if (contextValue != null && radioItem.id == contextValue.intValue()) {
					WindowUtils.styleRadioButton(radioButton);
				}
				return;
			}
			case 1: {
				TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
				View viewItem = textViewHolder.itemView;
				TextView textView = textViewHolder.textView;
				ArrayList<ListItem> itemsList = (ArrayList<ListItem>) this.items;
				ListItem listItem = itemsList.get(position);
				int stringRes = listItem.textResId;
				// Any nonzero resource id wins. With id 0 and null text, the view keeps the text
				// it already had.
				if (stringRes != 0) {
					textView.setText(stringRes);
				} else {
					String text = listItem.text;
					if (text != null) {
						textView.setText(text);
					}
				}
				// A context that is not a DialogBasicList, or a failure loading the drawable or
				// color, is logged at WARNING and leaves the row with its text only.
				try {
					DialogBasicList basicList = (DialogBasicList) this.context;
					if (listItem.id == basicList.selectedValue) {
						String colorStr = "#00c0d7";
						Context appContext = InventApp.app.getApplicationContext();
						Drawable flagDrawable = appContext.getDrawable(R.drawable.de_flag);
						viewItem.setBackground(flagDrawable);
						viewItem.setBackgroundColor(Color.parseColor(colorStr));
					}
					return;
				} catch (Exception e) {
					InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
					return;
				}
			}
			case 2: {
				PriceHolder priceHolder = (PriceHolder) viewHolder;
				SlotBuffer posRecord = (SlotBuffer) this.items;
				ArrayList<DocumentNumberFormat> records = (ArrayList<DocumentNumberFormat>) posRecord.delegate;
				DocumentNumberFormat record = records.get(position);
				try {
					TAppInvent app = (TAppInvent) InventApp.app;
					PosRepository repository = app.database;
					DocumentType docType = record.docType;
					int docTypeTag = record.subType;
					Integer docCounter = repository.getDocCounter(docType, docTypeTag);
					// A document type with no stored counter shows 0.
					if (docCounter == null) {
						docCounter = 0;
					}
					Context appContext = InventApp.app.getApplicationContext();
					int titleRes = DocumentUtils.getTitleResId(docType, docTypeTag);
					String docTitle = appContext.getString(titleRes);
					String label = record.pattern;
					TextView titleView = priceHolder.titleView;
					TextView valueView = priceHolder.valueView;
					Object oldWatcher = valueView.getTag();
					// The watcher from the row's previous binding is kept in the view's tag and
					// removed before setText. Rebinding a recycled view therefore neither fires
					// that watcher nor stacks a second one.
					if (oldWatcher instanceof TextWatcher) {
						valueView.removeTextChangedListener((TextWatcher) oldWatcher);
					}
					titleView.setText(docTitle);
					TextView subtitleView = priceHolder.subtitleView;
					subtitleView.setText(label);
					String counterStr = String.valueOf(docCounter.intValue());
					valueView.setText(counterStr);
					HashMap<DocumentType, Integer> docCounters = (HashMap<DocumentType, Integer>) this.context;
					// Keyed by document type only, so records of one type with different subtypes
					// overwrite each other and the last one bound wins.
					docCounters.put(docType, docCounter);
					DashFormattingWatcher watcher = new DashFormattingWatcher(this, record);
					// Added after setText, so the value just shown does not trigger it.
					valueView.addTextChangedListener(watcher);
					valueView.setTag(watcher);
				} catch (DataException2 e) {
					// The row keeps whatever was set before the failure.
					InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
					return;
				}
				return;
			}
			default: {
				SummaryHolder summaryHolder = (SummaryHolder) viewHolder;
				CustomerList customerList = (CustomerList) this.items;
				ArrayList<Operator> entries = (ArrayList<Operator>) customerList.items;
				Operator entry = entries.get(position);
				TextView titleView = summaryHolder.titleView;
				TextView subtitleView = summaryHolder.valueView;
				titleView.setText(entry.getFullName());
				CustomerList profileHolder = (CustomerList) this.context;
				Integer profileId = entry.profileId;
				// An entry without a profile id searches for -1.
				int wantedId = profileId != null ? profileId.intValue() : -1;
				ArrayList profiles = profileHolder.items;
				int size = profiles.size();
				int index = 0;
				AuthorityProfile profile;
				// Find the profile whose id matches the entry's profile id
				do {
					if (index >= size) {
						profile = null;
						break;
					}
					Object candidate = profiles.get(index);
					index++;
					profile = (AuthorityProfile) candidate;
				} while (profile.profileId.intValue() != wantedId);
				// A non-empty profile name wins over every type label.
				if (profile != null) {
					String profileName = profile.name;
					if (profileName != null && !profileName.isEmpty()) {
						subtitleView.setText(profileName);
						return;
					}
				}
				// Otherwise, when the profile's type equals the ordinal of its profileType, the
				// label comes from the ordinal of the entry's type. Values 0 to 3 map to labels
				// and any other value shows the placeholder. With no matching profile, the default
				// profile text is shown.
				if (profile != null && profile.type == StringUtil.ordinal(profile.profileType)) {
					int textRes;
					switch (StringUtil.ordinal(entry.type)) {
						case 0: {
							textRes = R.string.profile_type_admin;
							break;
						}
						case 1: {
							textRes = R.string.profile_type_owner;
							break;
						}
						case 2: {
							textRes = R.string.profile_type_operator;
							break;
						}
						case 3: {
							textRes = R.string.profile_type_other;
							break;
						}
						default: {
							textRes = R.string.list_empty_placeholder;
							break;
						}
					}
					subtitleView.setText(textRes);
				} else {
					Context appContext = InventApp.app.getApplicationContext();
					int defaultRes = R.string.profile_type_default;
					String defaultName = appContext.getString(defaultRes);
					subtitleView.setText(defaultName);
				}
				return;
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is not used, so every row of one adapter has the layout of its kind.
		switch (this.kind) {
			case 0: {
				int layoutRes = R.layout.single_choice_item;
				View v = StringUtil.inflateLayout(parent, layoutRes, parent, false);
				return new RadioViewHolder(v);
			}
			case 1: {
				int layoutRes = R.layout.basic_list_item;
				View v = StringUtil.inflateLayout(parent, layoutRes, parent, false);
				return new TextViewHolder(v);
			}
			case 2: {
				int layoutRes = R.layout.price_item;
				View v = StringUtil.inflateLayout(parent, layoutRes, parent, false);
				return new PriceHolder(v);
			}
			default: {
				int layoutRes = R.layout.user_item;
				View v = StringUtil.inflateLayout(parent, layoutRes, parent, false);
				return new SummaryHolder(v);
			}
		}
	}
}
