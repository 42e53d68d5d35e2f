/*
 * Implements several unrelated callbacks whose behavior depends on mode, with target and bits
 * meaning something different in each role. Mode 0 is a growable bit set: each instance holds 64
 * bits, and target points to the next instance holding the next 64 indexes. The fragment modes are
 * search and click listeners that keep the time of the last accepted event in bits, so repeats
 * within one second are dropped. Mode 5 upserts a transport context's next request time into
 * SQLite, and mode 6 copies bits into a holder's AtomicLong when an error is reported.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicLong;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;

public final class BitSetChain implements androidx.appcompat.widget.SearchView.OnQueryTextListener, ItemClickListener, DatabaseFunction, FailureListener {
    /**
     * Fixed by the constructor that was used and chooses the branch taken by every switch below;
     * the Fragment constructor accepts any value.
     */
    public final int mode;
    /**
     * In mode 0 this holds bits 0..63 of this word. In listener modes it holds the elapsedRealtime
     * of the last accepted event, starting at 0. In modes 5 and 6 it is the value to store.
     */
    public long bits;
    /**
     * In mode 0 this is the next BitSetChain word or null when no higher word exists. Otherwise it
     * is the object acted on, cast to the type each mode expects.
     */
    public Object target;

    private final void bindView(final View view, final int i) {
    }

    @Override
    public boolean onQueryTextChange(String query) {
        accept(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return check(query);
    }

    /**
     * Mode 2 filters the document item adapter directly. Any other mode treats target as a product
     * dialog, cancels its queued search and then either applies the query now or, while loading,
     * queues it.
     */
    public void accept(String query) {
        switch (this.mode) {
            case 2: ((DocumentItemListFragment) this.target).adapter.getFilter().filter(query); break;
            default: {
                ProductListDialog dialog = (ProductListDialog) this.target;
                SearchRunnable pending = ((ProductListDialog) this.target).pendingSearch;
                // Removing the earlier runnable means that, of several quick keystrokes during
                // loading, only the last query runs.
                if (pending != null) dialog.mainHandler.removeCallbacks(pending);
                if (((ProductListDialog) this.target).isLoading) {
                    ProductListDialog dialog3 = (ProductListDialog) this.target;
                    SearchRunnable runnable = new SearchRunnable(4, this, query);
                    dialog3.pendingSearch = runnable;
                    dialog3.mainHandler.postDelayed(runnable, 300L);
                } else {
                    ((ProductListDialog) this.target).applyQuery(query);
                }
                break;
            }
        }
    }

    @Override
    public Object apply(Object database) {
        long timestamp = this.bits;
        String[] arr = new String[2];
        TransportContext info = (TransportContext) this.target;
        SQLiteDatabase db = (SQLiteDatabase) database;
        ContentValues cv = new ContentValues();
        cv.put("next_request_ms", Long.valueOf(timestamp));
        arr[0] = info.backendName;
        arr[1] = String.valueOf(info.priority);
        // Update first; if no row matched, the same ContentValues is given the key columns so the
        // inserted row carries all three values.
        int updated = db.update("transport_contexts", cv, "backend_name = ? and priority = ?", arr);
        if (updated < 1) {
            cv.put("backend_name", info.backendName);
            cv.put("priority", Integer.valueOf(info.priority));
            db.insert("transport_contexts", null, cv);
        }
        return null;
    }

    /**
     * Returns false on every path, so the SearchView's default submit handling still runs.
     */
    public boolean check(String query) {
        switch (this.mode) {
            case 2: {
                DocumentItemListFragment frag = (DocumentItemListFragment) this.target;
                long elapsed = SystemClock.elapsedRealtime() - this.bits;
                // ignore repeated submissions within one second
                if (elapsed < 1000L) return false;
                this.bits = SystemClock.elapsedRealtime();
                int count = ((DocumentItemListFragment) this.target).adapter.getItemCount();
                // The query is handed on as a pending action only when the filter shows no items,
                // the query is non-empty and the document is not locked.
                if (count == 0 && !query.isEmpty() && !frag.isLocked) {
                    DocumentViewModel vm = ((DocumentItemListFragment) this.target).documentViewModel;
                    FragmentActivity activity = ((DocumentItemListFragment) this.target).getActivity();
                    vm.loadingLiveData.postValue(new PendingAction(activity, query));
                }
                return false;
            }
            default: {
                ProductListDialog dialog = (ProductListDialog) this.target;
                long ms = SystemClock.elapsedRealtime() - this.bits;
                if (ms < 1000L) return false;
                this.bits = SystemClock.elapsedRealtime();
                // Only a result list of exactly one product is acted on, and an id of -1 from
                // productIdAt stops it. The product is then handled on the dialog's executor
                // rather than the main thread.
                if (((ProductListDialog) this.target).adapter.getItemCount() != 1) return false;
                long id = ((ProductListDialog) this.target).adapter.productIdAt(0);
                if (id == -1) return false;
                ((ProductListDialog) this.target).executor.execute(new ProductListRunnable(this, id, 2));
                return false;
            }
        }
    }

    public BitSetChain(final Fragment fragment, final int mode) {
        this.mode = mode;
        this.target = fragment;
        this.bits = 0L;
    }

    @Override
    public void onError(Exception exception) {
        ((AtomicLong) ((ResultHolder2) this.target).lastCheck).set(this.bits);
    }

    public BitSetChain(ResultHolder2 holder, long value) {
        this.mode = 6;
        this.target  = holder;
        this.bits = value;
    }

    public BitSetChain(long value, TransportContext info) {
        this.mode = 5;
        this.bits = value;
        this.target  = info;
    }

    @Override
    public void onItemClick(final View view, final int adapterPosition) {
        switch (this.mode) {
            case 1: {
                DialogDocumentHeaders header = (DialogDocumentHeaders) this.target;
                long ms = SystemClock.elapsedRealtime() - this.bits;
                if (ms < 1000L) return;
                this.bits = SystemClock.elapsedRealtime();
                DocumentAdapter headerAdapter = ((DialogDocumentHeaders) this.target).adapter;
                DocumentListRow item = (DocumentListRow) ((ArrayList) headerAdapter.dataHolder.delegate).get(adapterPosition);
                ((DialogDocumentHeaders) this.target).openDocumentOrTemplate(view, item);
                break;
            }
            default: this.handleItemClick(adapterPosition); break;
        }
    }

    @Override
    public void onItemLongClick(final View view, final int adapterPosition) {
        switch (this.mode) {
            // Long clicks do nothing in mode 1.
            case 1: break;
            default: this.handleItemClick(adapterPosition); break;
        }
    }

    public BitSetChain() {
        this.mode = 0;
        this.bits = 0L;
    }

    /**
     * Indexes of 64 or more move to the next word as index - 64, for example 70 becomes bit 6 of
     * the second word. With no next word nothing happens because that bit is already clear.
     */
    public void clearBit(int index) {
        if (index >= 64) {
            if (this.target  != null) {
                ((BitSetChain) this.target ).clearBit(index - 64);
            }
        } else {
            this.bits &= ~(1L << index);
        }
    }

    /**
     * Counts set bits below index across the chain; both masks keep bits 0..index-1, e.g. bits
     * 0b1011 and index 3 give mask 0b111 and result 2. With no next word an index of 64 or more
     * counts the whole word.
     */
    public int countBitsBefore(int index) {
        if (this.target  == null) {
            long l = this.bits;
            if (index < 64) {
                return Long.bitCount(l & (~(-1L << index)));
            }
            return Long.bitCount(l);
        } else {
            if (index < 64) {
                long word = this.bits;
                return Long.bitCount(word & ((1L << index) - 1L));
            }
            return Long.bitCount(this.bits) + ((BitSetChain) this.target ).countBitsBefore(index - 64);
        }
    }

    /**
     * Creates the next word lazily; callers that reach past bit 63 rely on this before casting
     * target.
     */
    public void ensureChild() {
        BitSetChain child = (BitSetChain) this.target ;
        if (child == null) {
            this.target  = new BitSetChain();
        }
    }

    public boolean getBit(int index) {
        boolean bit;
        // Reading past bit 63 also creates the next word, so getBit can lengthen the chain.
        if (index >= 64) {
            this.ensureChild();
            bit = ((BitSetChain) this.target ).getBit(index - 64);
        } else {
            long l = this.bits;
            bit = (l & 1L << index) != 0L;
        }
        return bit;
    }

    public void handleItemClick(final int adapterPosition) {
        DocumentListFragment frag = (DocumentListFragment) this.target;
        DocumentAdapter listAdapter = ((DocumentListFragment) this.target).adapter;
        // In selection mode a click toggles the row's id in selectedIds and redraws that row, with
        // no one-second check.
        if (listAdapter.selectionMode) {
            if (adapterPosition < 0) return;
            boolean contains = listAdapter.selectedIds.contains(((DocumentListRow) ((ArrayList) listAdapter.dataHolder.delegate).get(adapterPosition)).id);
            HashSet<Integer> selected = listAdapter.selectedIds;
            ServiceWrapper holder = listAdapter.dataHolder;
            if (contains) {
                Integer id = ((DocumentListRow) ((ArrayList) holder.delegate).get(adapterPosition)).id;
                selected.remove(id);
            } else {
                Integer id = ((DocumentListRow) ((ArrayList) holder.delegate).get(adapterPosition)).id;
                selected.add(id);
            }
            listAdapter.notifyItemChanged(adapterPosition);
        } else {
            DocumentViewDialog dialog = null;
            long ms = SystemClock.elapsedRealtime() - this.bits;
            if (ms < 1000L) return;
            this.bits = SystemClock.elapsedRealtime();
            // The timestamp is refreshed before this check, so a click at a negative position
            // still starts a new one-second window.
            if (adapterPosition < 0) return;
            DocumentAdapter adapter = ((DocumentListFragment) this.target).adapter;
            DocumentListRow item = (DocumentListRow) ((ArrayList) adapter.dataHolder.delegate).get(adapterPosition);
            int id = item.id;
            int type = item.posId;
            DocumentListFragment listFrag = (DocumentListFragment) this.target;
            // Opens the document using the row's id and posId plus the app's demoMode flag, with
            // this fragment passed as the last argument.
            DocumentViewDialog newDialog = DocumentViewDialog.newInstance(id, type, ((TAppInvent) InventApp.app).demoMode, listFrag);
            dialog = newDialog;
            FragmentManager parent = ((DocumentListFragment) this.target).getParentFragmentManager();
            DocumentViewDialog dialog2 = dialog;
            dialog2.show(parent, dialog2.getTag());
        }
    }

    /**
     * Inserts a bit at index and shifts every higher bit up by one across the chain. Example: bits
     * 0b101 with insertBit(1, true) gives (0b100 << 1) | 0b1 = 0b1001, then bit 1 is set to give
     * 0b1011.
     */
    public void insertBit(int index, boolean value) {
        if (index >= 64) {
            this.ensureChild();
            ((BitSetChain) this.target ).insertBit(index - 64, value);
        } else {
            long l = this.bits;
            // Bit 63 is read before the shift drops it.
            boolean cutoff = (l & ((long) 1L << 63)) != 0L;
            long upper = l & (~((1L << index) - 1L));
            long lower = l & (((1L << index) - 1L));
            this.bits = (upper << 1) | lower;
            if (value) {
                this.setBit(index);
            } else {
                this.clearBit(index);
            }
            // the bit shifted out at the top moves into the next word
            if (cutoff || this.target  != null) {
                this.ensureChild();
                ((BitSetChain) this.target ).insertBit(0, cutoff);
            }
        }
    }

    /**
     * Removes the bit at index, returns its old value and shifts higher bits down. Example: 0b1101
     * with removeBit(2) returns true and gives 0b101.
     */
    public boolean removeBit(int index) {
        if (index >= 64) {
            this.ensureChild();
            return ((BitSetChain) this.target ).removeBit(index - 64);
        }
        long mask = 1L << index;
        long older = this.bits;
        boolean result = (older & mask) != 0L;
        this.bits &= ~mask;
        // The index bit is already cleared, so the rotation wraps a zero into bit 63, and that
        // slot is then filled from the next word.
        this.bits = (this.bits & ((1L << index) - 1L)) |
                Long.rotateRight(this.bits & (~((1L << index) - 1L)), 1);
        if (this.target  != null) {
            BitSetChain child = (BitSetChain) this.target ;
            // Bit 0 of the next word moves into bit 63, and removing it there shifts the rest of
            // the chain down by one.
            if (child.getBit(0)) {
                this.setBit(63);
            }
            child = (BitSetChain) this.target ;
            child.removeBit(0);
        }
        return result;
    }

    /**
     * Zeros every word but keeps the chain's length.
     */
    public void clearAll() {
        this.bits = 0L;
        if (this.target  != null) {
            ((BitSetChain) this.target ).clearAll();
        }
    }

    public String toString() {
        return switch (this.mode) {
            // Higher words come first, separated by "xx". Long.toBinaryString drops leading zeros,
            // so a word's digits do not show its width.
            case 0 -> this.target ==null?Long.toBinaryString(this.bits):this.target.toString()+"xx"+Long.toBinaryString(this.bits);
            default -> super.toString();
        };
    }

public void setBit(int index) {
// Setting past bit 63 creates words as needed, one per 64 indexes.
if (index >= 64) {
this.ensureChild();
((BitSetChain)this.target).setBit(index - 64);
} else {
this.bits |= 1L << index;
}
}
}
