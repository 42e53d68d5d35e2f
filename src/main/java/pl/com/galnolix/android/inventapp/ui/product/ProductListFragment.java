/*
 * Shows a product list that can be searched and filtered, and turns the search phrase, the chosen
 * product group and a filter mode into a ProductQuery handed to the list view model's query
 * channel. onAttach takes the activity-scoped DocumentViewModel and onCreate takes the
 * price-checker flag and two fragment-scoped view models. onCreateView then wires the views, the
 * listeners and the lifecycle bindings, and issues the first filter. Results from the dialog
 * tagged FilterProductDialog go through updateQuery, which calls applyFilter. checkProductAccess
 * decides whether a product may be taken for the current document, based on its package type and
 * stock.
 */
package pl.com.galnolix.android.inventapp.ui.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;

import unnamed.AppBridge;
import unnamed.CameraEvent;
import unnamed.ClickActionListener;
import unnamed.ConsumerAdapter;
import unnamed.Decimal;
import unnamed.DialogResultListener;
import unnamed.ProductListDivider;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.DocumentViewModel;
import unnamed.FilterViewModel;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import unnamed.LongClickListener;
import unnamed.PackageType;
import unnamed.PickedCodeSubmitter;
import unnamed.Product;
import unnamed.ProductField;
import unnamed.ProductFieldFilter;
import unnamed.ProductGroup;
import unnamed.ProductListActions;
import unnamed.ProductListAdapter;
import unnamed.ProductListClickListener;
import unnamed.ProductListObserver;
import unnamed.ProductListViewModel;
import unnamed.ProductQuery;
import unnamed.QueryChannel;
import unnamed.Sign;
import unnamed.ThreadFactoryNamed;
import unnamed.UiHelpers;
import unnamed.ViewStateHolder;

public class ProductListFragment extends Fragment implements DialogResultListener {

    public RecyclerView recyclerView;
    public SearchView searchView = null;
    public ImageButton filterButton;
    public TextView emptyView;
    public ProductListAdapter adapter;
    /**
     * Callback posted on mainHandler; onDestroyView removes and clears it so it cannot run after
     * the view is gone.
     */
    public PickedCodeSubmitter pendingSearch;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean refreshing = false;
    public DocumentViewModel productViewModel;
    public ProductListViewModel listViewModel;
    public ViewStateHolder storeOwner;
    public ProductDetailsFragment detailsFragment;
    /**
     * Read from the "isPriceChecker" argument in both onAttach and onCreate; it decides whether
     * the info button is shown and which item touch action the list gets.
     */
    public boolean priceChecker = false;
    public ProductFieldFilter priceCheckerDetails = null;
    /**
     * Current group filter; null means no group restriction. setValue toggles it, so picking the
     * same group id twice clears it.
     */
    public ProductGroup selectedGroup = null;
    public Sign filterMode = Sign.All;
    /**
     * Recomputed in each onCreateView from DocumentUtils.shouldUpdatePosition applied to
     * defaultPriceList.
     */
    public boolean priceListEmpty = true;
    /**
     * Holds the 1-based indices of enabled hosts; it is built only outside demo mode.
     */
    public ArrayList enabledHostIds;
    public FilterViewModel filterViewModel;
    public DialogEditText editTextDialog;
    /**
     * Taken from the current document's type in onCreateView; it stays as it was when there is no
     * current document.
     */
    public DocumentType defaultPriceList;
    public static final ProductField[] PRODUCT_FIELDS = {
            ProductField.ifProductId,
            ProductField.ifExternalId,
            ProductField.ifGroupId,
            ProductField.ifName,
            ProductField.ifDescription1,
            ProductField.ifPrice1,
            ProductField.ifPrice2,
            ProductField.ifPrice3,
            ProductField.ifPrice4,
            ProductField.ifPricePurchaseNetto,
            ProductField.ifProductType,
            ProductField.ifVatRateId,
            ProductField.ifDefaultBarcode,
            ProductField.ifUnitNameId,
            ProductField.isStockAmount,
            ProductField.ifPkwiu,
            ProductField.ifIndeks,
            ProductField.ifKodSklepu,
            ProductField.ifCentrTowId,
            ProductField.ifOriginCountryId,
            ProductField.ifClosureStatus,
            ProductField.ifSaleReceivingDeadline,
            ProductField.ifSaleOrderDeadline
    };
    /**
     * A single-thread executor, so tasks submitted to it run one at a time in submission order.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));
    public boolean queryChanged = false;
    /**
     * Last normalized search phrase seen by updateQuery; a change of phrase also sets queryChanged
     * to true.
     */
    public String query = "";

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            priceChecker = getArguments().getBoolean("isPriceChecker");
        }

        if (getActivity() != null) {
            // Scoped to the activity, so this model is shared with other fragments of the same
            // activity; without an activity it stays null.
            productViewModel = new ViewStateHolder(requireActivity()).obtainViewModel(DocumentViewModel.class); // Aktywność
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read again here as well as in onAttach, so the flag is set whichever of the two
        // callbacks runs with arguments present.
        if (getArguments() != null) {
            priceChecker = getArguments().getBoolean("isPriceChecker");
        }

        // odczytaj z preferencji, które szczegóły produktu pokazać w sprawdzarce cen
        priceCheckerDetails = ProductFieldFilter.fromFieldNames(InventApp.getPrefs().getStringSet("PriceChecker/ProductDetails", null));

        // These two models are obtained with the fragment itself as owner, not the activity, so
        // they belong to this fragment alone.
        listViewModel = new ViewStateHolder(this).obtainViewModel(ProductListViewModel.class);
        filterViewModel = new ViewStateHolder(this).obtainViewModel(FilterViewModel.class);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);

        ImageButton backButton = view.findViewById(R.id.button_back);
        ImageButton nextButton = view.findViewById(R.id.button_next);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        searchView = view.findViewById(R.id.toolbar_search_view);
        filterButton = view.findViewById(R.id.filterButton);
        ImageButton button_info = view.findViewById(R.id.button_info);

        // Marks the list as being in price-list mode through a view tag, which other code can read
        // from the RecyclerView.
        recyclerView.setTag(R.id.pricelist_mode_tag, true);

        searchView.setQueryHint(getText(R.string.hint_search_view));

        // The info button is shown and wired only in price-checker mode; otherwise it is left as
        // the layout defines it.
        if (priceChecker) {
            button_info.setVisibility(View.VISIBLE);
            button_info.setOnClickListener(new ProductListClickListener(this, 1));
        }

        Document currentDocument = ((TAppInvent) InventApp.app).currentDocument;
        if (currentDocument != null) {
            defaultPriceList = currentDocument.documentType;
        }
        // Evaluated even when defaultPriceList is still null because no document is open.
        priceListEmpty = DocumentUtils.shouldUpdatePosition(defaultPriceList);

        // Obsługa serwerów KKServer
        TAppInvent app = (TAppInvent) InventApp.app;
        if (!app.demoMode) {
            // Host slots are numbered from 1 to quantity inclusive; with quantity 3 and only Host1
            // and Host3 enabled, enabledHostIds becomes [1, 3].
            int quantity = UiHelpers.getPreferenceInt(app, "KKServer/Quantity", 1);
            enabledHostIds = new ArrayList();

            for (int i = 1; i <= quantity; i++) {
                SharedPreferences sp = InventApp.getPrefs();
                boolean value = sp.getBoolean("KKServer/Host" + i + "/Enable", false);

                if (value) {
                    enabledHostIds.add(i);
                }
            }

            // Relies on productViewModel, which onAttach sets only when an activity is present.
            // The view is the lifecycle owner here, not the activity.
            productViewModel.documentLiveData.observe(getViewLifecycleOwner(), new ProductListObserver(this));
            // The filter button gets a different listener in demo mode than in normal mode.
            filterButton.setOnClickListener(new ProductListClickListener(this, 2));
        } else {
            filterButton.setOnClickListener(new ClickActionListener(3, this));
        }

        // Ustawiamy słuchacza zmian tekstu w polu wyszukiwania
        searchView.setOnQueryTextListener(new ProductListActions(this, 0));

        // długie przytrzymanie ikony wyszukiwania
        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);

        // The magnifier icon is looked up by the AppCompat id and may be absent, so the long-press
        // listener is attached only if it is found.
        if (searchIcon != null) {
            searchIcon.setOnLongClickListener(new LongClickListener(1, this));
        }

        // Przypisujemy akcję do przycisków
        backButton.setOnClickListener(new ProductListClickListener(this, 0));

        nextButton.setOnClickListener(new ProductListClickListener(this, 3));

        // Inicjalizacja adaptera i RecyclerView
        adapter = new ProductListAdapter(getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, list updates are applied without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new ProductListDivider(requireContext(), true));
        recyclerView.setAdapter(adapter);
        adapter.addListener(new ConsumerAdapter(4, this));

        // There are three item touch actions: one for the normal list, and two for price-checker
        // mode, picked by whether storeOwner is set.
        if (!priceChecker) {
            recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getContext(), recyclerView, new ProductListActions(this, 1)));
        } else {
            if (storeOwner != null) {
                recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getContext(), recyclerView, new ProductListActions(this, 2)));
            } else {
                recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getContext(), recyclerView, new ProductListActions(this, 3)));
            }
        }

        // Bound to the view lifecycle, so these observers stop with the view instead of outliving
        // it in the fragment.
        ProductListAdapter.bindLifecycle(
                getViewLifecycleOwner(),
                listViewModel,
                adapter,
                emptyView,
                recyclerView,
                new ProductListObserver(this)
        );

        // Filtrowanie produktów
        applyFilter(searchView != null && !searchView.getQuery().toString().isEmpty() ? searchView.getQuery().toString() : "", selectedGroup, filterMode);

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Removed before super.onDestroyView so a delayed search cannot touch views that are being
        // torn down.
        if (pendingSearch != null) {
            mainHandler.removeCallbacks(pendingSearch);
            pendingSearch = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        // Takes focus off the search field each time the fragment resumes, so it does not come
        // back focused.
        searchView.clearFocus();
        super.onResume();
    }


    /**
     * Metoda checkProductAccess służy
     * do sprawdzenia uprawnienia dostępu
     * biznesowego do danego produktu.
     */
    public final boolean checkProductAccess(Product product) {

        // Without a current document nothing can be taken, and the method returns false.
        if (((TAppInvent) InventApp.app).currentDocument != null) {

            // Codes 1 (returnable package) and 10 (DRS deposit package) get the warning.
            int ordinal = product.productType.getCode();
            // Package codes 1 and 10 only show a warning and do not block the product; if a check
            // below fails, the warning and a stock message can both appear.
            if (ordinal == 1 || ordinal == 10) {
                // Code 10 as PackageType.v10_PACKAGE_DRS gets the DRS message, and code 1 gets the
                // other package message.
                int descRes = product.productType == PackageType.v10_PACKAGE_DRS ? R.string.product_not_DRS : R.string.product_not_Pacja;
                TAppInvent.notifier.showMessageWithIcon(requireActivity(), R.string.title_product_warning, descRes);
            }

            // dla dokumentu sprzedaży ilość jest odczytywana z dokumentu
            int qty = 1;

            // Only sales-issue documents read qty from the document; every other type keeps qty =
            // 1 and skips the stock check.
            if (DocumentUtils.isSalesIssue(defaultPriceList)) {
                try {
                    // A non-numeric or empty sales-without-stock mode falls back to 1, which
                    // skips the stock check below.
                    qty = Integer.parseInt(((TAppInvent) InventApp.app).currentDocument.salesWithoutStock);
                } catch (Throwable e) {
                    InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
                    // domyślnie 1
                    qty = 1;
                }
            }

            // Stock is checked only when qty is 0. For example, salesWithoutStock "0" enables the
            // check, while "1" or "5" skips it.
            if (qty == 0) {
                AppBridge items = null;

                Document doc = ((TAppInvent) InventApp.app).currentDocument;

                if (doc != null) items = doc.getBridge();

                // stan z mapy pozycji dokumentu, a gdy jej brak - stan samego produktu
                Decimal stockValue = items == null ? product.stockAmount : items.getEntry(product.externalId) != null ? items.getEntry(product.externalId) : null;

                if (stockValue != null) {

                    // A value that is not positive blocks the product, and a warning is shown.
                    if (!stockValue.isPositive()) {
                        TAppInvent.notifier.showMessageWithIcon(requireActivity(), R.string.title_product_warning, R.string.product_no_stock);
                        return false;
                    }
                }
            }
        } else return false;

        return true;
    }

    /**
     * Filtruje listę produktów na podstawie
     * wyszukiwanej frazy (fulltext).
     *
     * @param fulltext fraza wyszukiwana.
     * @param group    grupa produktów (wraz z podgrupami).
     * @param mode     sposób wyszukiwania.
     */
    public final void applyFilter(String fulltext, ProductGroup group, Sign mode) {

        // A selected group is flattened into its whole subtree. For example, group 5 with children
        // 7 (with child 9) and 8 gives ids [5, 7, 9, 8].
        int[] groupIds = null;

        if (group != null) {
            ArrayList groups = new ArrayList<>();
            collectGroups(group, groups);

            groupIds = new int[groups.size()];

            for (int i = 0; i < groups.size(); i++) {
                groupIds[i] = ((ProductGroup) groups.get(i)).groupId;
            }
        }

        if (fulltext == null) {
            fulltext = "";
        }

        // Stays null when no group is selected, and is passed on as such in the query.
        ArrayList groupIdList = null;

        if (groupIds != null) {
            groupIdList = new ArrayList<>();

            for (int groupId : groupIds) {
                groupIdList.add(groupId);
            }
        }

        QueryChannel queryChannel = listViewModel.queryChannel;
        // Each call pushes a fresh ProductQuery to the channel, even when the query is the same as
        // the last one.
        queryChannel.updateState(null, new ProductQuery(fulltext, groupIdList, mode));
    }


    /**
     * Depth-first, pre-order walk: a parent is added before its children, and children are added
     * in list order. A null group adds nothing.
     */
    public static void collectGroups(ProductGroup group, ArrayList out) {
        if (group == null) return;
        out.add(group);

        if (group.children != null) {
            for (Object child : group.children) {
                collectGroups((ProductGroup) child, out);
            }
        }
    }

    /**
     * Zwraca pozycję elementu listy zawierającego podany widok lub -1.
     */
    public static int getViewPosition(ProductListFragment fragment, View view) {
        // Returns -1 when the view is not inside a list item or its holder is bound to an adapter
        // other than ProductListAdapter.
        final ProductListFragment fr = fragment;
        final RecyclerView recyclerView = fr.recyclerView;
        View child = recyclerView.findContainingItemView(view);
        if (child == null) return -1;

        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);

        if (holder == null || !(holder.getBindingAdapter() instanceof ProductListAdapter)) {
            return -1;
        }

        // The binding-adapter position can itself be RecyclerView.NO_POSITION (-1) while an update
        // is pending.
        return holder.getBindingAdapterPosition();
    }

    public static boolean isClickAllowed(ProductListFragment fragment, long lastClickTime) {
        // The check is strict. With lastClickTime 5000, a click at 6000 is refused and one at 6001
        // is allowed, provided the camera event is not CAMERA_PAUSE.
        return (SystemClock.elapsedRealtime() - lastClickTime > 1000) &&
                (fragment.productViewModel.cameraEvents.getValue() != CameraEvent.CAMERA_PAUSE);
    }

    @Override
    public final void setValue(DialogFragment dialog, Object value) {

        String tag = dialog.getTag();

        // Only results from the dialog tagged FilterProductDialog are handled; results from any
        // other dialog are ignored.
        if ("FilterProductDialog".equals(tag)) {

            if (value instanceof Sign) {

                Sign newMode = (Sign) value;

                // Choosing the mode already in effect changes nothing and does not requery.
                if (filterMode != newMode) {

                    filterMode = newMode;
                    // A new mode resets the search phrase to empty before filtering.
                    updateQuery("");
                }
            } else {

                // Any value that is not a Sign is treated as a ProductGroup, and null is allowed.
                ProductGroup group = (ProductGroup) value;

                // Toggle by group id: choosing the selected group again clears it, and a null
                // group also clears it.
                if (selectedGroup != null && group != null && selectedGroup.groupId == group.groupId) {
                    selectedGroup = null;
                } else {
                    selectedGroup = group;
                }

                // A group change always requeries with an empty phrase, including when the group
                // was only cleared.
                updateQuery("");
            }
        }
    }

    /**
     * Text results from dialogs are ignored.
     */
    @Override
    public final void setTextValue(DialogFragment dialog, String value) {

    }

    public final void updateQuery(String newText) {

        final String normalized = newText != null ? newText : "";

        // When the phrase is unchanged, the scroll position and queryChanged are left as they are.
        if (TextUtils.equals(query, normalized)) {
            // Fraza się nie zmieniła - lista nie jest resetowana.
        } else {

            RecyclerView rv = recyclerView;

            if (rv != null) {
                // Scrolling is stopped before the list contents change under it.
                rv.stopScroll();
            }

            queryChanged = true;
            query = normalized;
        }

        // Runs in both branches, so a new group or mode is applied even when the phrase did not
        // change.
        applyFilter(normalized, selectedGroup, filterMode);
    }

    public final void refresh() {

        // Asks the shared, activity-scoped document model to reload.
        productViewModel.reload();
    }

}
