/*
 * Holds the template filter screen, with rows for document type, completer, date range and status,
 * plus an apply button. onViewCreated binds the views, sizes padding by screen width, restores the
 * saved dates and the active store, and attaches listeners. onItemEvent and setValue take picker
 * results. Dates persist under "FilterTemplateFragment.DateFilters" and pass through
 * MultiStateHolder with the "FilterTemplateFragment" name. filterPopup is created in onViewCreated
 * and cancelled in onPause, so onPause relies on the view having been created.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import unnamed.DispatchHandler;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.MultiActionClickListener;
import unnamed.MultiStateHolder;
import unnamed.StoreInfo;
import unnamed.TemplateFilterClickListener;
import unnamed.ViewFilter;

public class FilterTemplateFragment extends Fragment implements DialogResultListener, ItemEventListener {

    public RelativeLayout docTypeLayout;
    public RelativeLayout completerLayout;
    public RelativeLayout dateLayout;
    public RelativeLayout statusLayout;

    public AppCompatTextView docTypeText;
    public AppCompatTextView dateText;
    public AppCompatTextView docTypeLabel;
    public AppCompatTextView completerText;

    public ImageButton dateClearButton;

    public final int[] defaultDocTypes = new int[] { 998 };
    /**
     * null means no single type is chosen; a type choice with id 0 resets it to null, not to
     * defaultDocTypes.
     */
    public int[] selectedDocTypes = null;
    public int selectedCompleterId = -1;
    public String completerKey = null;
    public CustomerPicker filterPopup;

    // Zakres dat
    public String dateFilter = ViewFilter.TODAY.label;
    public CalendarDate dateRangeStart;
    public CalendarDate dateRangeEnd;

    /**
     * Reacts only to "ChooseDocType"; completer choices are not handled here.
     */
    @Override
    public void onItemEvent(View view, int position, Object item, String tag) {
        ChoiceItem choice = (ChoiceItem) item;
        if (tag.equals("ChooseDocType")) {
            docTypeText.setText(choice.title);
            if (choice.id != 0) selectedDocTypes = new int[] { choice.id };
            else selectedDocTypes = null;
        }
    }

    /**
     * state must be a Set of ViewFilter. The labels are committed synchronously under the key
     * getDateFilters reads, then the label and range are rebuilt from them.
     */
    @Override
    public void setValue(DialogFragment dialog, Object state) {
        Set<String> filterKeys = new HashSet<>();
        for (ViewFilter filter : (Set<ViewFilter>) state) filterKeys.add(filter.label);
        InventApp.getPrefs().edit().putStringSet("FilterTemplateFragment.DateFilters", filterKeys).commit();

        MultiStateHolder holder = new MultiStateHolder(filterKeys, "FilterTemplateFragment", dateFilter);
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
        return inflater.inflate(R.layout.filter_template_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        filterPopup.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        docTypeLayout = view.findViewById(R.id.document_filter_doctype_layout);
        completerLayout = view.findViewById(R.id.document_filter_completer_layout);
        dateLayout = view.findViewById(R.id.document_filter_date_layout);
        dateClearButton = view.findViewById(R.id.document_filter_date_reset);
        statusLayout = view.findViewById(R.id.document_filter_status_layout);

        dateText = view.findViewById(R.id.document_filter_date);
        docTypeText = view.findViewById(R.id.document_filter_doctype);
        // docTypeLabel is bound to the status text view of this layout.
        docTypeLabel = view.findViewById(R.id.document_filter_status);
        completerText = view.findViewById(R.id.document_filter_completer);

        AppCompatButton applyButton = view.findViewById(R.id.document_filter_apply);

        // Odstępy zależne od szerokości ekranu
        int screenWidth = (int) ((((TAppInvent) InventApp.app).screenWidthDp - 640.0F) / 40.0F);
        // Extra vertical spacing is one dp per 40 dp beyond 640, clamped to 0..15, plus 5 dp. At
        // 800 dp, (800-640)/40 = 4, giving 9 dp, which is 27 px at density 3 and stays below the
        // 60 px horizontal padding.
        screenWidth = screenWidth > 15 ? 15 : screenWidth;
        screenWidth = screenWidth < 0 ? 0 : screenWidth;
        int verticalPadding = 5 + screenWidth;
        int verticalPaddingPx = (int) (verticalPadding * getResources().getDisplayMetrics().density + 0.5f);
        int horizontalPadding = 20;
        int horizontalPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, requireContext().getResources().getDisplayMetrics());

        if (verticalPaddingPx > horizontalPaddingPx) verticalPaddingPx = horizontalPaddingPx;
        docTypeLayout.setPadding(horizontalPaddingPx, horizontalPaddingPx, horizontalPaddingPx, verticalPaddingPx);
        completerLayout.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, verticalPaddingPx);
        dateLayout.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, verticalPaddingPx);
        // The status row is the last one here, so it gets no bottom padding.
        statusLayout.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, 0);

        applyButton.setOnClickListener(new TemplateFilterClickListener(this, 2));

        // Ustaw etykietę daty na podstawie wartości zapamiętanych
        Set<String> filterKeys = getDateFilters();
        MultiStateHolder holder = new MultiStateHolder(filterKeys, "FilterTemplateFragment", dateFilter);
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
        docTypeLayout.setOnClickListener(new MultiActionClickListener(10, this));

        completerLayout.setOnClickListener(new TemplateFilterClickListener(this, 1));

        // The popup is the date row's click listener, with a DispatchHandler bound to this
        // fragment, and is kept for onPause to cancel.
        filterPopup = new CustomerPicker(new DispatchHandler(7, this), getActivity(), "Compl/Filter", null);
        dateLayout.setOnClickListener(filterPopup);

        dateClearButton.setOnClickListener(new TemplateFilterClickListener(this, 0));

        statusLayout.setOnClickListener(new TemplateFilterClickListener(this, 3));
    }

    /**
     * Returns the saved label set, or {TODAY.label} when nothing has been stored yet.
     */
    public Set<String> getDateFilters() {
        // Wartość domyślna
        Set<String> defaults = new HashSet<>();
        defaults.add(ViewFilter.TODAY.label);
        // Pobierz zapamiętane wartości
        return InventApp.getPrefs().getStringSet("FilterTemplateFragment.DateFilters", defaults);
    }

}
