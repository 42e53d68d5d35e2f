/*
 * Document list adapter that loads search results in pages of 50 on a three-thread pool. Binding a
 * row near the end of the loaded items submits a background fetch. loadNextPage queries the
 * database for lastQuery starting at offset, then advances offset or records that no pages remain.
 * Results are dropped when lastQuery changed during the query.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import androidx.recyclerview.widget.RecyclerView;
import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class PagedSearchAdapter extends DocumentAdapter {
    public final Handler mainHandler;
    public final ExecutorService executor;
    public volatile boolean hasMorePages;
    public volatile boolean idle;
    public volatile String lastQuery;
    public int offset;

    public PagedSearchAdapter(RecordList recordList, CustomerList customerList) {
        super(recordList, customerList);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Three core threads that may stop after 60 seconds idle, with an unbounded queue, so
        // extra fetch tasks wait instead of being rejected.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactoryNamed(1));
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        this.hasMorePages = true;
        this.idle = true;
        this.lastQuery = "";
        this.offset = 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        bindRow((AssortmentViewHolder) recyclerViewHolder, i);
    }

    @Override
    public final Filter getFilter() {
        return new MultiFilter(this, 3);
    }

    @Override
    public final void bindRow(AssortmentViewHolder assortmentViewHolder, int i) {
        super.bindRow(assortmentViewHolder, i);
        // Example: with 100 rows loaded, binding row 75 or later submits a fetch. No fetch happens
        // while idle is true, or after a short page has cleared hasMorePages.
        if (!this.idle && this.hasMorePages) {
            // fetch the next page once the bound row is close to the end of the loaded items
            if (i >= ((ArrayList) this.dataHolder.delegate).size() - 25) {
                this.executor.submit(new DispatchRunnable3(0, this));
            }
        }
    }

    public final RecordList queryItems(String str) throws DataException2 {
        ArrayList arrayList = new ArrayList();
        // The search text is joined between two "%" strings and sent with two fixed values under
        // tags 33, 34 and 35. offset and the page size of 50 select the rows returned.
        String strJoinThree = EnumCodeMappers.joinThree("%", str, "%");
        arrayList.add(new TypedValue2(33, strJoinThree));
        Integer numValueOf = Integer.valueOf(1029);
        arrayList.add(new TypedValue2(34, numValueOf));
        int[] iArr = {(new DocumentType[]{DocumentType.dtMMP})[0].code};
        arrayList.add(new TypedValue2(35, iArr));
        TAppInvent app = (TAppInvent) InventApp.app;
        int i = this.offset;
        TypedValue2[] databaseValues = (TypedValue2[]) arrayList.toArray(new TypedValue2[0]);
        return app.database.searchRecords(i, 50, databaseValues);
    }

    public final RecordList loadNextPage(boolean load) {
        if (load) {
            String str = this.lastQuery;
            RecordList recordList;
            try {
                recordList = queryItems(this.lastQuery);
            } catch (DataException2 e) {
                InventApp.logger.log(Level.SEVERE, InventApp.app.getApplicationContext().getString(R.string.errDataOpertationWarning), e);
                // A failed query is logged and treated as an empty page, which also ends paging
                // below because 0 is under 50.
                recordList = new RecordList(new ArrayList());
            }
            // results are dropped when the query changed while loading
            if (str.equals(this.lastQuery)) {
                // A page shorter than 50 is the last one: for example, 37 rows stop further
                // fetches and move offset from 50 to 87.
                if (((ArrayList) recordList.delegate).size() < 50) {
                    this.hasMorePages = false;
                }
                this.offset += ((ArrayList) recordList.delegate).size();
                return recordList;
            }
        }
        return null;
    }
}
