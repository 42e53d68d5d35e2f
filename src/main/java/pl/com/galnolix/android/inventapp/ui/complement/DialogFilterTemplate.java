/*
 * Shows a filter dialog for document templates, with a date filter, a document type and a template
 * picker, and reports changes to its parent fragment. newInstance puts the filter, its key,
 * customer ids and document type into arguments, and onCreate reads them back. onAttach takes the
 * parent fragment as a FilterDocumentListener. onCreateDialog derives the date label from the
 * filter's tags, shows the type title and wires the rows. The template row is a CustomerPicker
 * stored in template for cancelling in onPause. A type choice calls onDocTypesChanged, and a new
 * date set updates the filter's tags and calls onDateFiltersChanged.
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
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.FilterDocumentListener;
import unnamed.DialogResultListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.MultiActionClickListener;
import unnamed.MultiStateHolder;
import unnamed.ParcelableSettings;
import unnamed.TemplateFilterClickListener;
import unnamed.ViewFilter;
import pl.com.galnolix.android.inventapp.R;

public class DialogFilterTemplate extends InventDialogFragment implements DialogResultListener, ItemEventListener {

    /**
     * Created in onCreateDialog and cancelled in onPause, so onPause expects the dialog to have
     * been built.
     */
    public CustomerPicker template;
    /**
     * Taken from the arguments; its tags give the initial date label and are replaced by setValue.
     */
    public ParcelableSettings filter;
    public String filterKey;
    /**
     * Document type code from the arguments; only values above 0 change the type text.
     */
    public int docType = -1;
    public AppCompatTextView dateFilterText;
    public AppCompatTextView docTypeText;

    /**
     * Parent fragment receiving each filter change; set in onAttach.
     */
    public FilterDocumentListener listener;
    public AppCompatTextView nameText;
    public String dateFilter = ViewFilter.TODAY.label;
    /**
     * Customer ids passed to the template picker; null when the arguments lack the key.
     */
    public ArrayList customerExtIds;

    @Override
    public final void onItemEvent(View v, int position, Object value, String type) {
        // The cast runs before the type check, so every event item must be a ChoiceItem.
        ChoiceItem choiceValue = (ChoiceItem)value;
        if(type.equals("ChooseDocType")) {

            // zmiana etykiety typu dokumentu
            docTypeText.setText(choiceValue.title);

            int[] docType;

            // A non-zero id gives a one-element array, such as id 3 giving {3}; id 0 gives an
            // empty array, unlike the completion filter, which sends a default list.
            if(choiceValue.id != 0) {
                docType = new int[]{choiceValue.id};
            }
            else {
                docType = new int[0];
            }

            // zmiana typu dokumentu dla filtru katalogu
            listener.onDocTypesChanged(docType);
        }
    }

    @Override
    public final void setValue(DialogFragment dialog, Object value) {
        // The value must be a Set of ViewFilter; only their labels are kept, and a HashSet merges
        // equal labels.
        Set<ViewFilter> filters = (Set<ViewFilter>)value;
        HashSet<String> filterTags = new HashSet<>();

        for(ViewFilter filter: filters) {
            filterTags.add(filter.label);
        }

        // Writing the tags into filter lets a later onCreateDialog start from the latest choice.
        this.filter.tags = filterTags;

        // Only the label is taken from the holder here; the listener gets the raw labels.
        MultiStateHolder helper = new MultiStateHolder(filterTags, filterKey, dateFilter);
        dateFilter = (String)helper.label;
        dateFilterText.setText(dateFilter);
        listener.onDateFiltersChanged(filterTags);

        // Closes the date dialog that delivered the set.
        dialog.dismiss();
    }

    @Override
    public final void setTextValue(DialogFragment dialog, String value) {
        // Text results are unused here; the delivering dialog is only closed.
        dialog.dismiss();
    }

    /**
     * customerExtIds must not be null, since copying it with new ArrayList throws
     * NullPointerException on null.
     */
    public static DialogFilterTemplate newInstance(
            ParcelableSettings filter,
            String filterKey,
            HashSet<String> customerExtIds,
            int docType) {

        DialogFilterTemplate fragment = new DialogFilterTemplate();
        Bundle argument = new Bundle();
        argument.putParcelable("documentFilter", filter);
        argument.putString("filterKey", filterKey);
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
            // getParentFragment returns null when the dialog sits directly on an activity; casting
            // null succeeds, so the listener then stays null.
            listener = (FilterDocumentListener)getParentFragment();
        }
        catch(ClassCastException exc) {
            // Only reported; no exception leaves onAttach.
            Checks.report(context.getClass().getSimpleName() + " must implement FilterDocumentListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, every field keeps its default, and filter stays null.
        if (bundle != null) {
            filter = bundle.getParcelable("documentFilter");
            filterKey = bundle.getString("filterKey");
            docType = bundle.getInt("docType");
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
        // Stops any work the template picker has running when the dialog is paused.
        template.cancel();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_filter_template, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        RelativeLayout dateFilterLayout = view.findViewById(R.id.layout_filter_date);
        RelativeLayout docTypeLayout = view.findViewById(R.id.layout_filter_document_type);
        RelativeLayout templateLayout = view.findViewById(R.id.layout_filter_orderer);
        ImageButton clearButton = view.findViewById(R.id.button_filter_clear);

        dateFilterText = view.findViewById(R.id.text_filter_date);
        docTypeText = view.findViewById(R.id.text_filter_document_type);
        nameText = view.findViewById(R.id.text_filter_orderer_label);

        //odczyt ostatniej wartości dla dat
        MultiStateHolder helper = new MultiStateHolder(filter.tags, filterKey, dateFilter);
        dateFilter = (String)helper.label;
        dateFilterText.setText(dateFilter);

        if(docType > 0) {
            // An unknown code gives null, and the layout's text is kept.
            DocumentType docTypeObj = DocumentUtils.documentTypeFromCode(docType);
            if(docTypeObj != null) {
                String title = InventApp.app.getApplicationContext().getString(DocumentUtils.getTitleResId(docTypeObj, 0));
                docTypeText.setText(title);
            }
        }

        // Uses code 6, while the completion filter uses 5, so the two dialogs reach different
        // branches of the shared listener.
        dateFilterLayout.setOnClickListener(new MultiActionClickListener(6, this));

        // rodzaj dokumentu
        docTypeLayout.setOnClickListener(new TemplateFilterClickListener(this, 1));

        // poszczególne szablony
        templateLayout.setOnClickListener(template = new CustomerPicker(
                new TemplateFilterClickListener(this, 2),
                getActivity(),
                "Compl/Filter",
                customerExtIds
        ));

        clearButton.setOnClickListener(new TemplateFilterClickListener(this, 0));

        // the custom view is handed to the builder through its parameters
        builder.setView(view);
        builder.setCancelable(true);
        return builder.create();
    }
}
