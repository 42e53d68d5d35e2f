package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Product search of the product list and the product picker. Each ProductQuery put into
 * queryChannel runs against the local database off the UI thread; the rows found are posted to
 * items (newest query wins) and loading tells whether a query is running.
 */
public final class ProductListViewModel extends ViewModel implements Invocable {
    /** Rows read for one query. */
    public static final int PAGE_SIZE = 500;
    public static final ProductField[] FIELDS = {
            ProductField.ifProductId,
            ProductField.ifExternalId,
            ProductField.ifName,
            ProductField.ifPrice1,
            ProductField.ifProductType,
            ProductField.ifDefaultBarcode,
            ProductField.isStockAmount,
            ProductField.ifPkwiu,
            ProductField.ifIndeks,
            ProductField.ifKodSklepu
    };

    /** A typed text is looked for anywhere in the name, a barcode, the index (SWW) or the shop code. */
    public static final java.util.HashSet SEARCH_IN = new java.util.HashSet(java.util.Arrays.asList(
            SearchField.NAME, SearchField.CODE, SearchField.SWW, SearchField.SHOP_CODE));

    public final QueryChannel queryChannel = new QueryChannel(null);
    public final MutableLiveData items = new MutableLiveData(new ArrayList());
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));
    public final AtomicInteger generation = new AtomicInteger();

    public ProductListViewModel() {
        queryChannel.addListener(this);
    }

    @Override
    public final Object invoke(Object value) {
        if (value instanceof ProductQuery) {
            final ProductQuery query = (ProductQuery) value;
            final int current = generation.incrementAndGet();
            loading.postValue(Boolean.TRUE);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList rows = load(query);
                    if (generation.get() == current) {
                        items.postValue(rows);
                        loading.postValue(Boolean.FALSE);
                    }
                }
            });
        }
        return null;
    }

    /** Reads the rows of one query; a database failure is logged and gives an empty list. */
    public static ArrayList load(ProductQuery query) {
        ArrayList<SqlFilter> filters = new ArrayList<>();
        filters.add(SqlFilter.productActive(false));
        if (query.groupIds != null) {
            int[] ids = new int[query.groupIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((Integer) query.groupIds.get(i)).intValue();
            }
            filters.add(new SqlFilter(2, ids, 2));
        }
        if (query.sign.value != null) {
            filters.add(new SqlFilter(21, query.sign.value, 2));
        }
        SqlFilter[] filterArray = filters.toArray(new SqlFilter[0]);
        try {
            PosRepository database = ((TAppInvent) InventApp.app).database;
            PageResult page = query.text.isEmpty()
                    ? database.getProductsPage(FIELDS, PAGE_SIZE, 0, filterArray)
                    : database.searchProductsPage("%" + query.text + "%", FIELDS, PAGE_SIZE, 0, SEARCH_IN, filterArray);
            return new ArrayList(page.items);
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            return new ArrayList();
        }
    }

    @Override
    protected void onCleared() {
        executor.shutdownNow();
    }
}
