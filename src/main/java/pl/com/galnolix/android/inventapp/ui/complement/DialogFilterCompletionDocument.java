/*
 * Shows a filter dialog for completion documents that reports each change to its parent fragment
 * rather than returning one result. newInstance packs the filter, key, orderer flag, document type
 * and customer ids into arguments, and onCreate unpacks them. onAttach takes the parent fragment
 * as a FilterDocumentListener. onCreateDialog builds the views, derives the date label from the
 * filter's tags and shows the document type title. It also wires the rows, including a
 * CustomerPicker kept for cancelling in onPause. Changes then reach the listener through
 * onDocTypesChanged, onCompleterChanged and onDateFiltersChanged, and the chosen date tags are
 * also written back into the filter object.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import pl.com.galnolix.android.inventapp.ui.dialog.InventDialogFragment;

import unnamed.CustomerPicker;
import unnamed.Checks;
import unnamed.ChoiceItem;
import unnamed.CompletionFilterDialogListener;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.FilterDocumentListener;
import unnamed.DialogResultListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.MultiActionClickListener;
import unnamed.MultiStateHolder;
import unnamed.ParcelableSettings;
import unnamed.ViewFilter;
import unnamed.ViewStateHolder;
import pl.com.galnolix.android.inventapp.R;

public class DialogFilterCompletionDocument extends InventDialogFragment implements ItemEventListener, DialogResultListener {

    /**
     * Read from the arguments; its tags give the initial date label, and setValue replaces them.
     */
    public ParcelableSettings filter;
    /**
     * Customer external ids handed to the CustomerPicker; null only when the arguments lack the
     * key, which newInstance always sets.
     */
    public ArrayList customerExtIds;
    /**
     * Sent to the listener in place of a single type when the chosen document type item has id 0.
     */
    public final int[] defaultDocTypes = new int[]{
            49,
            2,
            3,
            156
    };

    public String filterKey;
    public String dateFilter = ViewFilter.TODAY.label;

    /**
     * Assigned in onCreateDialog and cancelled in onPause, so onPause expects the dialog to have
     * been created.
     */
    public CustomerPicker completer;
    /**
     * When false, the customer row is hidden in onCreateDialog.
     */
    public boolean completerEnabled;

    /**
     * Document type code; values of 0 or below leave the type text as it is in the layout.
     */
    public int docType = -1;

    public FilterDocumentListener listener;

    public AppCompatTextView dateFilterText;
    public AppCompatTextView docTypeText;
    public AppCompatTextView completerLabel;
    public AppCompatTextView completerText;

    /**
     * customerExtIds must not be null, since it is copied with new ArrayList, which throws
     * NullPointerException on null; the argument keys here must match those read in onCreate.
     */
    public static DialogFilterCompletionDocument newInstance(
            ParcelableSettings filter,
            String filterKey,
            boolean completerEnabled,
            HashSet<String> customerExtIds,
            int docType) {

        DialogFilterCompletionDocument fragment = new DialogFilterCompletionDocument();
        Bundle argument = new Bundle();
        argument.putParcelable("documentFilter", filter);
        argument.putString("filterKey", filterKey);
        argument.putBoolean("completerEnable", completerEnabled);
        argument.putInt("docType", docType);
        // lista kontrahentów dla których tworzony jest katalog
        argument.putStringArrayList("customerExtIds", new ArrayList<>(customerExtIds));

        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The listener is the parent fragment, not the host activity; getParentFragment
            // returns null when the dialog is attached directly to an activity, and casting null
            // does not throw.
            listener = (FilterDocumentListener)getParentFragment();
        }
        catch(ClassCastException exc) {
            // Only reported; the listener keeps its previous value and later calls on it depend on
            // that value.
            Checks.report(context.getClass().getSimpleName() + " must implement FilterDocumentListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            filter = bundle.getParcelable("documentFilter");
            filterKey = bundle.getString("filterKey");
            completerEnabled = bundle.getBoolean("completerEnable");
            docType = bundle.getInt("docType");
            // Arguments built by newInstance always contain this key; other bundles fall back to
            // null.
            if(bundle.containsKey("customerExtIds")) {
                customerExtIds = bundle.getStringArrayList("customerExtIds");
            }
            else {
                customerExtIds = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops any work the picker has running when the dialog leaves the foreground.
        completer.cancel();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_filter_completion_document, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        RelativeLayout dateFilterLayout = view.findViewById(R.id.layout_filter_date);
        RelativeLayout docTypeLayout = view.findViewById(R.id.layout_filter_document_type);
        RelativeLayout completerLayout = view.findViewById(R.id.layout_filter_orderer);
        ImageButton clearButton = view.findViewById(R.id.button_filter_clear);
        RelativeLayout customerFilterLayout = view.findViewById(R.id.layout_filter_customer);

        dateFilterText = view.findViewById(R.id.text_filter_date);
        docTypeText = view.findViewById(R.id.text_filter_document_type);
        completerLabel = view.findViewById(R.id.text_filter_orderer_label);
        completerText = view.findViewById(R.id.text_filter_orderer);

        // Needs filter to be non-null, so the dialog must be created with arguments holding
        // "documentFilter"; only the label is used here, not the dates.
        MultiStateHolder helper = new MultiStateHolder(filter.tags, filterKey, dateFilter);
        dateFilter = (String)helper.label;
        dateFilterText.setText(dateFilter);

        // A code that DocumentUtils cannot map returns null, and the layout's text is kept.
        if(docType > 0) {
            DocumentType docTypeObj = DocumentUtils.documentTypeFromCode(docType);
            if(docTypeObj != null) {
                // Variant 0 of the document type title is looked up through the application
                // context.
                String title = InventApp.app.getApplicationContext().getString(DocumentUtils.getTitleResId(docTypeObj, 0));
                docTypeText.setText(title);
            }
        }

        // kontrahent
        if(!completerEnabled) {
            customerFilterLayout.setVisibility(View.GONE);
        }

        dateFilterLayout.setOnClickListener(new MultiActionClickListener(5, this));
        docTypeLayout.setOnClickListener(new CompletionFilterDialogListener(this, 2));

        // zamawiający
        completerLayout.setOnClickListener(completer = new CustomerPicker(
                new ViewStateHolder(24, this),
                getActivity(),
                "Compl/Filter",
                customerExtIds
        ));

        clearButton.setOnClickListener(new CompletionFilterDialogListener(this, 0));
        customerFilterLayout.setOnClickListener(new CompletionFilterDialogListener(this, 1));

        // the custom view is handed to the builder through its parameters
        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }

    @Override
    public final void onItemEvent(View v, int position, Object value, String type) {
        ChoiceItem choiceValue = (ChoiceItem)value;
        if(type.equals("ChooseDocType")) {

            // zmiana etykiety typu dokumentu
            docTypeText.setText(choiceValue.title);

            int[] docType;

            // A non-zero id gives a one-element array; for example id 2 gives {2}, while id 0
            // hands over the defaultDocTypes array itself, {49, 2, 3, 156}, not a copy.
            if(choiceValue.id != 0) {
                docType = new int[]{choiceValue.id};
            }
            else {
                docType = defaultDocTypes;
            }

            // zmiana typu dokumentu dla filtru katalogu
            listener.onDocTypesChanged(docType);
        }

        // zmiana sposobu wyboru zamawiającego
        if(type.equals("ChooseCompleter")) {
            // Id 0 shows the title and reports true, and any other id shows altTitle and reports
            // false.
            if(choiceValue.id == 0) {
                completerText.setText(choiceValue.title);
                listener.onCompleterChanged(true);
            }
            else {
                completerText.setText(choiceValue.altTitle);
                listener.onCompleterChanged(false);
            }
        }

    }

    @Override
    public final void setValue(DialogFragment dialog, Object value) {
        Set<ViewFilter> filters = (Set<ViewFilter>)value;
        HashSet<String> filterTags = new HashSet<>();

        for(ViewFilter filter: filters) {
            filterTags.add(filter.label);
        }

        // Storing the tags on filter means a later onCreateDialog derives its label from the
        // latest choice.
        this.filter.tags = filterTags;

        MultiStateHolder helper = new MultiStateHolder(filterTags, filterKey, dateFilter);
        dateFilter = (String)helper.label;
        dateFilterText.setText(dateFilter);
        // The listener is told after the label is updated, with labels rather than ViewFilter
        // objects.
        listener.onDateFiltersChanged(filterTags);
        dialog.dismiss();
    }

    @Override
    public final void setTextValue(DialogFragment dialog, String value) {
        // Text results carry nothing for this dialog; the delivering dialog is only closed.
        dialog.dismiss();
    }
}
