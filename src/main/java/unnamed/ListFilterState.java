/*
 * bind loads every customer once, and each changed search text starts a new load. Each load takes
 * a new generation number and runs on the single background thread. Its rows are shown on the UI
 * thread only if no later load or dispose has bumped the number. Picks go through the same thread,
 * so they run after the loads queued before them.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Customer list with search (the customer list screens and the customer pick of a new document):
 * bind attaches it to the screen's view, each search reads the matching customers from the local
 * database off the UI thread, and a tapped customer is loaded whole and handed to the listener.
 */
public final class ListFilterState {
    /**
     * Limit passed to both queries with offset 0, so only the first 500 matching customers are
     * listed.
     */
    public static final int PAGE_SIZE = 500;

    public final Activity activity;
    public final FragmentManager fragmentManager;
    public final String key;
    public final boolean searchEnabled;
    public final Object filter;
    public final boolean pickMode;

    public SearchView searchView;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public CustomerPickedListener listener;
    /**
     * Null adds no type condition; each search reads the value current when it starts.
     */
    public EnumSet typeFilter = null;
    /**
     * Set when a search starts and cleared only when the latest search's rows are shown.
     */
    public volatile boolean loading = false;
    /**
     * The text of the last search started; applyQuery compares new text against it.
     */
    public String query = "";
    public final RowAdapter adapter = new RowAdapter();
    /**
     * One thread, so searches and picks run one at a time in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));
    /**
     * Raised by every search and by dispose; a result carrying an older number is dropped.
     */
    public final AtomicInteger generation = new AtomicInteger();

    public ListFilterState(Activity activity, FragmentManager fragmentManager, String key, boolean searchEnabled, Object filter, boolean pickMode) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.key = key;
        this.searchEnabled = searchEnabled;
        this.filter = filter;
        this.pickMode = pickMode;
    }

    /** Rows of the list. */
    public final class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowHolder> {
        public List rows = new ArrayList();

        public final class RowHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView detailView;

            public RowHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.customer_row_name);
                detailView = itemView.findViewById(R.id.customer_row_details);
            }
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            // Holders are reused for other rows, so each bind sets a new click listener holding
            // this row.
            final CustomerRow row = (CustomerRow) rows.get(position);
            holder.nameView.setText(row.name);
            // With nip N, street S, house H, postal code P and town T the text is "N  S H, P T".
            // An absent part leaves out its own separator, and the house is shown only with a
            // street.
            StringBuilder details = new StringBuilder();
            if (row.nip != null && !row.nip.isEmpty()) {
                details.append(row.nip).append("  ");
            }
            if (row.street != null) {
                details.append(row.street);
                if (row.house != null) {
                    details.append(' ').append(row.house);
                }
                details.append(", ");
            }
            if (row.postalCode != null) {
                details.append(row.postalCode).append(' ');
            }
            if (row.town != null) {
                details.append(row.town);
            }
            holder.detailView.setText(details.toString());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(row);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    public final void bind(View view, LifecycleOwner owner, CustomerPickedListener listener) {
        this.listener = listener;
        searchView = view.findViewById(R.id.customer_search_view);
        swipeRefresh = view.findViewById(R.id.customer_swipe_refresh);
        recyclerView = view.findViewById(R.id.customer_list);
        emptyView = view.findViewById(R.id.customer_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // A hidden search view still lets the list load and refresh.
        searchView.setVisibility(searchEnabled ? View.VISIBLE : View.GONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Submit and typing both skip a search when the text equals the last one.
                applyQuery(text, false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                applyQuery(text, false);
                return true;
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always searches again with the text now in the search box.
                applyFilter(searchView.getQuery().toString(), true);
            }
        });
        applyFilter("", true);
    }

    /** Searches again when the text changed (or always when force is set). */
    public final void applyQuery(String text, boolean force) {
        String normalized = text == null ? "" : text;
        // Example: after a search for "ab", the text "ab" without force does nothing, while "abc"
        // searches.
        if (force || !normalized.equals(query)) {
            applyFilter(normalized, true);
        }
    }

    public final void applyFilter(final String text, boolean reset) {
        // Stored at once, so typing that follows is compared against the newest text even before
        // its rows arrive.
        query = text == null ? "" : text;
        // Copied for the background task, so it uses this call's text and types even if the fields
        // change meanwhile.
        final String search = query;
        final EnumSet types = typeFilter;
        final int current = generation.incrementAndGet();
        loading = true;
        // Null before bind; the spinner is then not touched.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List rows = load(search, types);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the "a" search gets 1 and the "ab" search gets 2. If the "a"
                        // rows arrive late they are dropped, and the spinner stays on until the
                        // "ab" rows arrive. A null list means dispose ran.
                        if (generation.get() != current || recyclerView == null) {
                            return;
                        }
                        loading = false;
                        adapter.rows = rows;
                        adapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);
                        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    /** Reads the matching customers; a database failure is logged and gives an empty list. */
    public static List load(String search, EnumSet types) {
        ArrayList rows = new ArrayList();
        ArrayList<SqlFilter> filters = new ArrayList<>();
        // The customerActive(false) filter is always applied; the type filter is added only when a
        // set is given.
        filters.add(SqlFilter.customerActive(false));
        if (types != null) {
            filters.add(new SqlFilter(23, types, 1));
        }
        SqlFilter[] filterArray = filters.toArray(new SqlFilter[0]);
        int[] orderColumns = new int[]{1};
        Cursor cursor = null;
        try {
            PosRepository db = ((TAppInvent) InventApp.app).database;
            // Non-empty text goes through searchCustomers and empty text through queryCustomers;
            // both use the same order, limit and filters.
            cursor = search.length() > 0
                    ? db.searchCustomers(search, orderColumns, PAGE_SIZE, 0, filterArray)
                    : db.queryCustomers(orderColumns, 3, PAGE_SIZE, 0, filterArray).cursor;
            while (cursor.moveToNext()) {
                rows.add(new CustomerRow(cursor));
            }
        } catch (Exception e) {
            // Rows read before the failure are still returned.
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            // The cursor is closed on every path, including a failed read.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** Loads the whole customer of a row off the UI thread and hands it to the listener. */
    public final void pick(final CustomerRow row) {
        // Runs behind any searches already queued on the same thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is logged and the listener is not called.
                    final Customer customer = ((TAppInvent) InventApp.app).database.getCustomer(row.customerId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing happens after dispose (the listener is null) or when no
                            // customer has that id.
                            if (listener != null && customer != null) {
                                listener.onEvent(customer);
                            }
                        }
                    });
                } catch (Exception e) {
                    InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        });
    }

    public final void dispose() {
        // Results still on their way fail the generation check and are dropped.
        generation.incrementAndGet();
        // Running work is interrupted and queued work discarded. Later execute calls are rejected,
        // so dispose must come last.
        executor.shutdownNow();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        listener = null;
    }
}
