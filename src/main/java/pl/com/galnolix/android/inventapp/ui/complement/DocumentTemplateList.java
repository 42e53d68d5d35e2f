/*
 * Shows a list of document templates that is loaded on a background thread and filtered through
 * the FilterDocumentListener callbacks. onCreate reads the id list, title, filter settings and key
 * from the arguments. onCreateView turns on the refresh indicator and starts a PriorityThread
 * given this fragment, and onViewCreated adds item-click handling. Each filter callback stores its
 * value on the adapter and calls applyFilter, which needs both adapter and documentFilter to be
 * set.
 */
package pl.com.galnolix.android.inventapp.ui.complement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;

import unnamed.DividerItemDecoration;
import unnamed.FilterDocumentListener;
import unnamed.DispatchRunnable3;
import unnamed.DocumentUtils;
import unnamed.DocumentListFilterListener;
import unnamed.ItemClickTouchListener;
import unnamed.ListSearchHolder;
import unnamed.MultiActionClickListener;
import unnamed.MultiFilter;
import unnamed.ParcelableSettings;
import unnamed.PriorityThread;
import unnamed.ViewFilter;
import unnamed.ViewStateHolder;

public class DocumentTemplateList extends Fragment implements FilterDocumentListener {

    public TextView statusText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ListSearchHolder adapter;

    public ParcelableSettings documentFilter;
    public ArrayList<Integer> documentIds;
    public ArrayList documents;
    public int titleResId;
    public String filterKey;
    public long lastClickTime;

    // Wskazane typy dokumentów
    public int[] selectedTypeIds;

    /**
     * Sets the fields that have no initializer: no documents yet, no accepted tap and no selected
     * types.
     */
    public DocumentTemplateList() {
        documents = null;
        lastClickTime = 0L;
        selectedTypeIds = new int[0];
    }

    /**
     * The flag goes straight into adapter.includeEmpty before refiltering.
     */
    @Override
    public void onCompleterChanged(boolean offline) {
        adapter.includeEmpty = offline;
        applyFilter();
    }

    /**
     * Maps each code through DocumentUtils.documentTypeFromCode into adapter.selectedTypes; an
     * empty array yields an empty type list.
     */
    @Override
    public void onDocTypesChanged(int[] types) {
        selectedTypeIds = types;
        ArrayList docTypes = new ArrayList<>();
        for (int typeId : types) docTypes.add(DocumentUtils.documentTypeFromCode(typeId));
        adapter.selectedTypes = docTypes;
        applyFilter();
    }

    /**
     * Stores completerId as adapter.selectedGroupId; pos is not used here.
     */
    @Override
    public void onFilterChanged(int completerId, int pos) {
        adapter.selectedGroupId = completerId;
        applyFilter();
    }

    @Override
    public void onDateFiltersChanged(Set filters) {
        documentFilter.tags = filters;
        applyFilter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read under the key "documentsIds"; the value is null when the arguments lack it.
            documentIds = getArguments().getIntegerArrayList("documentsIds");
            titleResId = getArguments().getInt("resIdTitle");
            documentFilter = getArguments().getParcelable("documentFilter");
            filterKey = getArguments().getString("filterKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Utwórz widok z layoutu
        View view = inflater.inflate(R.layout.compl_header_list, container, false);

        TextView owner = view.findViewById(R.id.compl_list_title);
        CardView card = view.findViewById(R.id.compl_list_card);

        // Przygotuj listę dokumentów i powiąż ją z polem recyclerView
        recyclerView = view.findViewById(R.id.compl_list_recycler);

        this.statusText = view.findViewById(R.id.compl_list_status);
        this.refreshLayout = view.findViewById(R.id.list_swipe_refresh);

        MaterialButton buttonSelectAll = view.findViewById(R.id.document_button_select_all);
        MaterialButton buttonClearAll = view.findViewById(R.id.document_button_clear_all);

        // Nadaj liście nazwę
        owner.setText(titleResId);

        card.setOnClickListener(new MultiActionClickListener(8, this));

        // Ukryj przyciski zaznaczania
        buttonSelectAll.setVisibility(View.GONE);
        buttonClearAll.setVisibility(View.GONE);

        // Select-all and clear-all are hidden and the recycler gets the perflist tag, as this list
        // offers no selection.
        recyclerView.setTag(R.id.recyclerview_tag_perflist_enabled, true);

        recyclerView.addItemDecoration(new DividerItemDecoration());

        // The indicator is turned on before the background thread starts, so loading is visible at
        // once.
        refreshLayout.setRefreshing(true);

        // Uruchom wątek w tle
        new PriorityThread(new DispatchRunnable3(5, this)).start();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Obsługa zdarzenia kliknięcia
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(this.getContext(), recyclerView, new ViewStateHolder(29, this)));
    }

    /**
     * Builds the filter string from the tags, joined without separator, with the ACTIVE and
     * INACTIVE labels replaced by "isactive" and "isinactive". It then resets the adapter's
     * loading state and runs MultiFilter with 4.
     */
    public void applyFilter() {
        StringBuilder filter = new StringBuilder();
        for (String tag : (Set<String>) documentFilter.tags) {
            if (tag.equals(ViewFilter.INACTIVE.label)) filter.append("isinactive");
            else if (tag.equals(ViewFilter.ACTIVE.label)) filter.append("isactive");
            else filter.append(tag);
        }

        adapter.setLoading(false);
        new MultiFilter(adapter, 4).filter(filter.toString(), new DocumentListFilterListener(this, 2));
    }

    /**
     * Assigns nothing, so selectedTypeIds and documents start as null and lastClickTime as 0.
     */
    public DocumentTemplateList(int ignored) {}
}
