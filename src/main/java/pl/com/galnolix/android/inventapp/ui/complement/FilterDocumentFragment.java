/*
 * Holds the document filter screen, with rows for document type, completer, date range, status and
 * template, plus an apply button. onViewCreated binds the views, scales row padding to screen
 * width, restores the saved date filters and the active store, and attaches click listeners.
 * onItemEvent and setValue take results from the pickers and update fields and labels. Date
 * filters persist in preferences under "FilterDocumentFragment.DateFilters", written by setValue
 * and read by getDateFilters. Both paths rebuild dateFilter and the range through
 * MultiStateHolder.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.CalendarDate;
import unnamed.CustomerPicker;
import unnamed.ChoiceItem;
import unnamed.DialogResultListener;
import unnamed.DocumentFilterClickListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.MultiActionClickListener;
import unnamed.MultiStateHolder;
import unnamed.ServiceWrapper;
import unnamed.StoreInfo;
import unnamed.ViewFilter;

public class FilterDocumentFragment extends Fragment implements ItemEventListener, DialogResultListener {

    public RelativeLayout docTypeLayout;
    public RelativeLayout completerLayout;
    public RelativeLayout dateLayout;
    public RelativeLayout statusLayout;
    public RelativeLayout templateLayout;

    public AppCompatTextView docTypeText;
    public AppCompatTextView dateText;
    public AppCompatTextView statusText;
    public AppCompatTextView completerText;
    public AppCompatTextView completerLabel;

    public ImageButton dateClearButton;

    /**
     * Used whenever the type choice has id 0. selectedDocTypes starts as this same array, but
     * onItemEvent only reassigns the field, so the defaults are never altered.
     */
    public final int[] defaultDocTypes = new int[] { 49, 2, 3, 156 };
    public int[] selectedDocTypes = defaultDocTypes;
    public int selectedCompleterId = -1;
    public String completerKey = null;
    /**
     * True after a completer choice with id 0, false after any other.
     */
    public boolean anyCompleter = true;
    /** Customer filter: the name shown, the id chosen (-1 none) and the picker opening the list. */
    public AppCompatTextView customerView;
    public int customerId = -1;
    public CustomerPicker customerPicker;
    // Zakres dat
    public String dateFilter = ViewFilter.TODAY.label;
    /**
     * Taken from MultiStateHolder's extra and helper; both are replaced each time the date filter
     * is restored or chosen.
     */
    public CalendarDate dateRangeStart;
    public CalendarDate dateRangeEnd;

    /**
     * Handles only the "ChooseDocType" and "ChooseCompleter" tags; others are ignored. Type id 0
     * selects the default types and any other id a one-element array. Completer id 0 shows the
     * choice's title, and any other id its altTitle.
     */
    @Override
    public void onItemEvent(View view, int position, Object item, String tag) {
        ChoiceItem choice = (ChoiceItem) item;
        if (tag.equals("ChooseDocType")) {
            docTypeText.setText(choice.title);
            if (choice.id != 0) selectedDocTypes = new int[] { choice.id };
            else selectedDocTypes = defaultDocTypes;
        }
        else if (tag.equals("ChooseCompleter")) {
            if (choice.id == 0) {
                completerLabel.setText(choice.title);
                anyCompleter = true;
            }
            else {
                completerLabel.setText(choice.altTitle);
                anyCompleter = false;
            }
        }
    }

    /**
     * state must be a Set of ViewFilter. The labels are saved with commit, synchronously, under
     * the same key getDateFilters reads, so reopening the screen restores this choice; a set
     * holding only TODAY stores {TODAY.label}.
     */
    @Override
    public void setValue(DialogFragment dialog, Object state) {
        Set<String> filterKeys = new HashSet<>();
        for (ViewFilter filter : (Set<ViewFilter>) state) filterKeys.add(filter.label);
        InventApp.getPrefs().edit().putStringSet("FilterDocumentFragment.DateFilters", filterKeys).commit();

        MultiStateHolder holder = new MultiStateHolder(filterKeys, "FilterDocumentFragment", dateFilter);
        dateFilter = (String) holder.label;
        dateText.setText(dateFilter);
        dateRangeStart = (CalendarDate) holder.extra;
        dateRangeEnd = (CalendarDate) holder.helper;

        dialog.dismiss();
    }

    /**
     * The text result is ignored and the dialog is only closed.
     */
    @Override
    public void setTextValue(DialogFragment dialog, String state) {
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Utwórz widok z szablonu
        return inflater.inflate(R.layout.filter_document_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // `customerPicker` is created in onViewCreated, so this relies on that having run.
        customerPicker.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        docTypeLayout = view.findViewById(R.id.document_filter_doctype_layout);
        completerLayout = view.findViewById(R.id.document_filter_completer_layout);
        dateLayout = view.findViewById(R.id.document_filter_date_layout);
        dateClearButton = view.findViewById(R.id.document_filter_date_reset);
        statusLayout = view.findViewById(R.id.document_filter_status_layout);
        templateLayout = view.findViewById(R.id.document_filter_template_layout);

        dateText = view.findViewById(R.id.document_filter_date);
        docTypeText = view.findViewById(R.id.document_filter_doctype);
        statusText = view.findViewById(R.id.document_filter_status);
        completerText = view.findViewById(R.id.document_filter_completer);
        completerLabel = view.findViewById(R.id.document_filter_completer_label);
        customerView = view.findViewById(R.id.document_filter_customer);

        ImageView infoButton = view.findViewById(R.id.document_filter_info);
        AppCompatButton applyButton = view.findViewById(R.id.document_filter_apply);

        // Odstępy zależne od szerokości ekranu
        int screenWidth = (int) ((((TAppInvent) InventApp.app).screenWidthDp - 640.0F) / 40.0F);
        // Extra vertical spacing is one dp per 40 dp of width beyond 640, clamped to 0..15 and
        // added to 5 dp. At 1000 dp, (1000-640)/40 = 9, giving 14 dp, which is 28 px at density 2.
        // Below 640 dp the value clamps to 0, giving 5 dp.
        screenWidth = screenWidth > 15 ? 15 : screenWidth;
        screenWidth = screenWidth < 0 ? 0 : screenWidth;
        int verticalPadding = 5 + screenWidth;
        int verticalPaddingPx = (int) (verticalPadding * getResources().getDisplayMetrics().density + 0.5f);
        int horizontalPadding = 20;
        int horizontalPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, requireContext().getResources().getDisplayMetrics());

        // Vertical padding is capped at the 20 dp horizontal padding; at 1400 dp width the clamp
        // yields exactly 20 dp.
        if (verticalPaddingPx > horizontalPaddingPx) verticalPaddingPx = horizontalPaddingPx;
        // Only the first row gets top padding and the last (template) row gets no bottom padding.
        docTypeLayout.setPadding(horizontalPaddingPx, horizontalPaddingPx, horizontalPaddingPx, verticalPaddingPx);
        completerLayout.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, verticalPaddingPx);
        dateLayout.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, verticalPaddingPx);
        statusLayout.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, verticalPaddingPx);
        templateLayout.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, 0);

        applyButton.setOnClickListener(new DocumentFilterClickListener(this, 4));

        // Ustaw etykietę daty na podstawie wartości zapamiętanych
        Set<String> filterKeys = getDateFilters();
        MultiStateHolder holder = new MultiStateHolder(filterKeys, "FilterDocumentFragment", dateFilter);
        dateFilter = (String) holder.label;
        dateText.setText(dateFilter);
        dateRangeStart = (CalendarDate) holder.extra;
        dateRangeEnd = (CalendarDate) holder.helper;

        // If reading the active store fails, the warning is logged, the completer text keeps its
        // layout value and completerKey stays null.
        try {
            StoreInfo store = ((TAppInvent) InventApp.app).getActiveStore();
            completerText.setText(store.name);
            completerKey = store.externalId;
        }
        catch (Exception ex) {
            InventApp.logger.log(Level.WARNING, ex.getMessage(), ex);
        }

        // Obsłuż zdarzenia kliknięcia
        docTypeLayout.setOnClickListener(new MultiActionClickListener(9, this));

        completerLayout.setOnClickListener(new DocumentFilterClickListener(this, 3));

        // The picker serves as the date row's click listener and is kept in a field so onPause can
        // cancel it.
        customerPicker = new CustomerPicker(new ServiceWrapper(3, this), getActivity(), "Compl/Filter", null);
        dateLayout.setOnClickListener(customerPicker);

        // Each DocumentFilterClickListener gets this fragment and a different number for each
        // view.
        dateClearButton.setOnClickListener(new DocumentFilterClickListener(this, 0));

        statusLayout.setOnClickListener(new DocumentFilterClickListener(this, 5));
        templateLayout.setOnClickListener(new DocumentFilterClickListener(this, 1));

        // Obsługa kliknięcia ikony informacji
        infoButton.setOnClickListener(new DocumentFilterClickListener(this, 2));

    }

    /**
     * Returns the saved label set, or {TODAY.label} when nothing has been stored yet.
     */
    public Set<String> getDateFilters() {
        // Wartość domyślna
        Set<String> defaults = new HashSet<>();
        defaults.add(ViewFilter.TODAY.label);

        // Pobierz zapamiętane wartości
        return InventApp.getPrefs().getStringSet("FilterDocumentFragment.DateFilters", defaults);
    }

}
