/*
 * Shows a searchable product list that can be narrowed by text, by product group together with its
 * sub-groups, and by stock sign. Every change ends in postQuery, which flattens the group tree
 * into a list of ids and pushes a ProductQuery into the view model's query channel. onViewCreated
 * binds the adapter to the view model under the view's lifecycle and posts the first query. Filter
 * choices arrive through setValue from a dialog tagged FilterProductDialog and post the query
 * again with empty text. Pending search callbacks are removed with the view, and the executor
 * stops in onDestroy.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.com.galnolix.android.inventapp.R;

import unnamed.BitSetChain;
import unnamed.Checks;
import unnamed.ConsumerAdapter;
import unnamed.DispatchHandler;
import unnamed.ProductListDivider;
import unnamed.DialogResultListener;
import unnamed.ItemClickTouchListener;
import unnamed.ListenerAdapter;
import unnamed.ProductGroup;
import unnamed.ProductListAdapter;
import unnamed.ProductListViewModel;
import unnamed.ProductQuery;
import unnamed.ProtoHelpers;
import unnamed.QueryChannel;
import unnamed.SearchRunnable;
import unnamed.Sign;
import unnamed.ThreadFactoryNamed;
import unnamed.ThrottledClickListener;
import unnamed.ViewStateHolder;

public class ProductListDialog extends DialogFragment implements DialogResultListener {
    /**
     * Parent fragment, cast in onAttach.
     */
    public DialogResultListener listener;
    public RecyclerView recyclerView;
    public ProductListAdapter adapter = null;
    public ProductListViewModel viewModel;
    public TextView emptyLabel;

    public SearchView searchView = null;
    public ProductGroup selectedAssortment = null;
    public Sign polarity = Sign.All;
    /**
     * Main-thread handler; the pendingSearch callback posted to it is removed in onDestroyView, so
     * it cannot run once the view is gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SearchRunnable pendingSearch;
    /**
     * volatile, so a write on one thread is seen by reads on another.
     */
    public volatile boolean isLoading = false;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));
    /**
     * Set by applyQuery when the text differs from lastQuery; this class only ever sets it to
     * true.
     */
    public boolean queryChanged = false;
    public String lastQuery = "";

    @Override
    public void setValue(DialogFragment dialog, Object result) {
        if ("FilterProductDialog".equals(dialog.getTag())) {
            if (result instanceof Sign) {
                Sign newPolarity = (Sign) result;
                // An unchanged sign returns early, with no new query.
                if (polarity == newPolarity)
                    return;
                polarity = newPolarity;
            } else {
                ProductGroup narrowGroup = (ProductGroup) result;
                // A group equal by id to the current one clears the selection, the same toggle
                // FilterProductDialog applies to its label; a null result or a different group
                // becomes the selection. Example: current 7, result 7 gives null; current 7,
                // result 9 gives 9.
                if (selectedAssortment != null && narrowGroup != null && selectedAssortment.groupId == narrowGroup.groupId) {
                    selectedAssortment = null;
                } else {
                    selectedAssortment = (ProductGroup) result;
                }
            }
            // Any accepted change posts the query again with empty text.
            applyQuery("");
        }
    }

    @Override
    public void setTextValue(DialogFragment dialog, String text) {
    }

    public final void applyQuery(String query) {
        // null counts as "" in the comparison, so lastQuery "" with query null is not a change.
        String newQuery = query == null ? "" : query;
        if (!TextUtils.equals(lastQuery, newQuery)) {
            // Scrolling is stopped before the list contents are replaced.
            if (recyclerView != null)
                recyclerView.stopScroll();
            queryChanged = true;
            lastQuery = newQuery;
        }

        // The query is posted even when the text is unchanged, because the group or sign may have
        // changed; postQuery maps null to "" again.
        postQuery(query, selectedAssortment, polarity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A null parent casts without error; a parent of another type reaches Checks.fail with
            // the class name of the context rather than of the parent.
            listener = (DialogResultListener) getParentFragment();
        } catch (ClassCastException e) {
            Checks.fail(context.getClass().getSimpleName() + " must implement StandardDialogListener<>");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before onViewCreated posts the first query.
        viewModel = new ViewStateHolder(this).obtainViewModel(ProductListViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(
                    Window.FEATURE_NO_TITLE);
        }

        // This dialog inflates its own layout here, so onViewCreated receives it and looks up its
        // views in it.
        return inflater.inflate(R.layout.dialog_prod_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow also interrupts a running task; the executor is final and is never
        // recreated.
        executor.shutdownNow();
    }

    @Override
    public void onDestroyView() {
        if (pendingSearch != null) {
            mainHandler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // searchView is set in onViewCreated, which runs before onResume, so it is non-null here.
        searchView.clearFocus();

        super.onResume();
    }

    public final void postQuery(String s, ProductGroup selectedAssortment, Sign polarity) {
        // Stays null when no group is selected, so ProductQuery then gets a null id list.
        int[] groupIds = null;
        if (selectedAssortment != null) {
            ArrayList<ProductGroup> groups = new ArrayList<>();
            // Example: group 3 with children 4 and 5, where 5 has child 6, gives the ids [3, 4, 5,
            // 6].
            collectGroups(selectedAssortment, groups);
            int[] ids = new int[groups.size()];
            for (int i = 0; i < groups.size(); i++)
                ids[i] = groups.get(i).groupId;
            groupIds = ids;
        }

        ArrayList<Integer> groupIdList = null;
        if (groupIds != null) {
            groupIdList = new ArrayList<>();
            for (int groupId : groupIds)
                groupIdList.add(groupId);
        }

        QueryChannel queries = viewModel.queryChannel;
        queries.updateState(null, new ProductQuery(s == null ? "" : s, groupIdList, polarity));
    }

    public static void collectGroups(ProductGroup group, ArrayList<ProductGroup> out) {
        // Pre-order walk: a parent is added before its children, and a null group or null child
        // list ends that branch.
        if (group == null)
            return;
        out.add(group);
        ArrayList<ProductGroup> children = group.children;
        if (children != null)
            for (ProductGroup child : children)
                collectGroups(child, out);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler);
        View closeButton = view.findViewById(R.id.dialog_prod_list_close);
        emptyLabel = view.findViewById(R.id.lbl_empty);
        searchView = view.findViewById(R.id.searchView);

        Context context = getContext();
        ProductListAdapter adapter = new ProductListAdapter(context);
        this.adapter = adapter;
        adapter.addListener(new ConsumerAdapter(3, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // No item animator, so list updates are redrawn without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        RecyclerView recyclerView = this.recyclerView;
        Context context2 = requireContext();
        ProductListDivider divider = new ProductListDivider(context2, false);
        recyclerView.addItemDecoration(divider);
        RecyclerView recyclerView2 = this.recyclerView;
        FragmentActivity activity = getActivity();
        RecyclerView recyclerView3 = this.recyclerView;
        DispatchHandler handler = new DispatchHandler(28, this);
        ItemClickTouchListener listener = new ItemClickTouchListener(activity, recyclerView3, handler);
        recyclerView2.addOnItemTouchListener(listener);

        searchView.setQueryHint(this.getText(R.string.txt_enter_description));
        searchView.setOnQueryTextListener(new BitSetChain(this, 4));

        closeButton.setOnClickListener(new ThrottledClickListener(9, this));

        LifecycleOwner owner = getViewLifecycleOwner();
        ProductListViewModel viewModel = this.viewModel;
        ProductListAdapter adapter2 = this.adapter;
        ListenerAdapter observer = new ListenerAdapter(3, this);

        // Ties the adapter, empty label and recycler to the view model under the view's lifecycle
        // owner.
        ProductListAdapter.bindLifecycle(owner, viewModel, adapter2, emptyLabel, recyclerView, observer);

        // The current search text is reused if there is any, so a recreated view queries with what
        // the search box already holds.
        String query = (this.searchView != null && !this.searchView.getQuery().toString().isEmpty()) ? this.searchView.getQuery().toString() : "";
        postQuery(query, this.selectedAssortment, this.polarity);
    }
}
