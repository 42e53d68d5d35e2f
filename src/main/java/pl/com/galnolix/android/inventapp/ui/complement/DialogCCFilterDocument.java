/*
 * Builds a document filter dialog that lets the user pick a date range, a customer and an orderer
 * option. onCreate reads the document type, customer id and type codes from the fragment
 * arguments. onCreateDialog then inflates the layout and restores the date filter tags saved in
 * shared preferences. It turns them into a label and from/to dates, shows the active store as the
 * customer and wires the click listeners. Results come back through the two callback interfaces:
 * setValue saves new date tags and recomputes the dates, and onItemEvent records the orderer
 * choice. Both callbacks write to views, so they rely on onCreateDialog having run first.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.CCFilterClickListener;
import unnamed.CalendarDate;
import unnamed.ChoiceItem;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.DialogResultListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.MultiActionClickListener;
import unnamed.MultiStateHolder;
import unnamed.StoreInfo;
import unnamed.ViewFilter;
import pl.com.galnolix.android.inventapp.R;

public class DialogCCFilterDocument extends InventDialogFragment implements ItemEventListener, DialogResultListener {

    /**
     * Stays null when the fragment has no arguments; onCreateDialog passes it to
     * DocumentUtils.isLocalEditCompletion to decide whether the clear button is shown.
     */
    public DocumentType docType;
    public int customerId = -1;
    /**
     * Filled from the active store's external id in onCreateDialog; stays null if that lookup
     * throws.
     */
    public String customerExtId = null;
    public int[] pcmDocTypes;
    /**
     * True when the orderer choice has id 0, false for any other id; see onItemEvent.
     */
    public boolean completerSelected = true;

    public RelativeLayout dateFilterLayoutFrom;
    public RelativeLayout dateFilterLayoutTo;
    public RelativeLayout customerFilterLayout;
    public AppCompatTextView dateFilterText;
    public AppCompatTextView customerNameText;
    public AppCompatTextView completerText;
    public CalendarDate dateFilterFrom;
    public CalendarDate dateFilterTo;
    /**
     * Passed as the third argument to MultiStateHolder and then replaced by the label it returns,
     * so the last shown label feeds the next derivation.
     */
    public String dateFilter = ViewFilter.TODAY.label;

    @Override
    public final void onItemEvent(View v, int position, Object item, String type) {
        // The cast runs before the type check, so every item delivered here must be a ChoiceItem,
        // whatever the event type.
        ChoiceItem value = (ChoiceItem)item;

        if(type.equals("ChooseCompleter")) {
            // Id 0 shows the item's title, and any other id shows its altTitle, so one ChoiceItem
            // carries the wording for both states.
            if(value.id == 0) {
                completerText.setText(value.title);
                completerSelected = true;
            }
            else {
                completerText.setText(value.altTitle);
                completerSelected = false;
            }
        }
    }

    @Override
    public final void setValue(DialogFragment dialog, Object val) {
        Set<ViewFilter> filters = (Set<ViewFilter>)val;
        HashSet<String> filterTags = new HashSet<>();

        // Only the labels are kept; a HashSet merges equal labels, so two filters with one label
        // are stored once.
        for(ViewFilter filter: filters) {
            filterTags.add(filter.label);
        }

        // commit() writes synchronously, so the next onCreateDialog reading this preference key
        // already sees the new tags.
        InventApp.getPrefs().edit().putStringSet("DialogCCFilterDocument.DateFilters", filterTags).commit();

        // Runs the same derivation as onCreateDialog, so the shown text and the from/to dates
        // match what was just saved.
        MultiStateHolder helper = new MultiStateHolder(filterTags, "DialogCCFilterDocument", dateFilter);
        dateFilter = (String)helper.label;
        dateFilterText.setText(dateFilter);
        dateFilterFrom = (CalendarDate)helper.extra;
        dateFilterTo = (CalendarDate)helper.helper;
        // Closes the child dialog that delivered the value, not this filter dialog.
        dialog.dismiss();
    }

    @Override
    public final void setTextValue(DialogFragment dialog, String value) {
        // Text results are not used here; the delivering dialog is only closed.
        dialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            docType = (DocumentType) bundle.getSerializable("docType");
            // Bundle.getInt returns 0 for a missing key, so once arguments exist the -1 default is
            // replaced even without a "customerId" entry.
            customerId = bundle.getInt("customerId");
            pcmDocTypes = bundle.getIntArray("pcmDocTypes");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_filter_cc_document, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        dateFilterLayoutFrom = view.findViewById(R.id.layout_filter_date);
        ScrollView scrollView = view.findViewById(R.id.scroll_filter);
        dateFilterLayoutTo = view.findViewById(R.id.layout_filter_date_to);
        customerFilterLayout = view.findViewById(R.id.layout_filter_customer);
        dateFilterText = view.findViewById(R.id.text_filter_date);
        AppCompatTextView completerLabel = view.findViewById(R.id.text_filter_orderer_label);
        customerNameText = view.findViewById(R.id.text_filter_customer_name);
        completerText = view.findViewById(R.id.text_filter_orderer);
        ImageView clearButton = view.findViewById(2131362450);

        AppCompatButton sendButton = view.findViewById(R.id.button_filter_ok);

        sendButton.setOnClickListener(new CCFilterClickListener(this, 2));

        Set<String> set = new HashSet<>();
        // domyślnie ustawiamy dzisiejszy dzień
        set.add(ViewFilter.TODAY.label);

        // The default set containing only the TODAY label is used only when nothing has been saved
        // yet; the returned set is only read, never modified.
        Set<String> filterTags = InventApp.getPrefs().getStringSet("DialogCCFilterDocument.DateFilters", set);
        // The holder yields the display label as label, the start date as extra and the end date
        // as helper; the casts below depend on those types.
        MultiStateHolder helper = new MultiStateHolder(filterTags, "DialogCCFilterDocument", dateFilter);
        dateFilter = (String)helper.label;
        dateFilterText.setText(dateFilter);
        dateFilterFrom = (CalendarDate)helper.extra;
        dateFilterTo = (CalendarDate)helper.helper;

        // Any failure here, including the cast of InventApp.app, is only logged. The customer text
        // then keeps its layout value and customerExtId stays null.
        try {
            StoreInfo store = ((TAppInvent) InventApp.app).getActiveStore();
            customerNameText.setText(store.name);
            customerExtId = store.externalId;
        }
        catch (Throwable e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }

        dateFilterLayoutFrom.setOnClickListener(new MultiActionClickListener(4, this));
        dateFilterLayoutTo.setOnClickListener(new CCFilterClickListener(this, 3));
        customerFilterLayout.setOnClickListener(new CCFilterClickListener(this, 0));
        clearButton.setOnClickListener(new CCFilterClickListener(this, 1));

        // The clear button stays visible for every other document type.
        if(DocumentUtils.isLocalEditCompletion(docType)) {
            clearButton.setVisibility(View.GONE);
        }

        // the custom view is handed to the builder through its parameters
        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }

}
