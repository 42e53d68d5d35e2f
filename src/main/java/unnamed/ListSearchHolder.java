package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;

/**
 * List of imported documents (completion and template lists) with selection and the text filter of
 * MultiFilter kind 4: documents holds all of them, filteredDocuments the ones shown.
 */
public final class ListSearchHolder extends RecyclerView.Adapter<ListSearchHolder.RowHolder> implements Filterable {
    public final ArrayList documents;
    public List filteredDocuments;
    public final CustomerList customers;
    public final String filterKey;
    public boolean selectMode;
    public boolean loading = false;
    public final HashSet selectedIds = new HashSet();
    /** Empty: no type restriction. */
    public List selectedTypes = new ArrayList();
    /** 0 or less: any group. */
    public int selectedGroupId = -1;
    public boolean includeEmpty = true;
    public List selectedCategories = new ArrayList();
    /**
     * Picking of documents (ZoomImplLegacy.onItemSelected): one document at a time (false), or
     * several of one type and one customer (true), which the first pick fixes in selectedType and
     * selectedCustomerId (-1: none). restrictOrders lets orders from customers only be unpicked.
     */
    public boolean multiSelect = true;
    public DocumentType selectedType;
    public int selectedCustomerId = -1;
    public boolean restrictOrders;

    public ListSearchHolder(ArrayList documents, CustomerList customers, boolean selectMode, String filterKey) {
        this.documents = documents != null ? documents : new ArrayList();
        this.filteredDocuments = this.documents;
        this.customers = customers;
        this.selectMode = selectMode;
        this.filterKey = filterKey;
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public RowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.document_row_title);
            subtitleView = itemView.findViewById(R.id.document_row_subtitle);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Document document = (Document) filteredDocuments.get(position);
        holder.titleView.setText(document.docNumber);
        holder.subtitleView.setText(document.documentType != null ? document.documentType.name() : "");
        holder.itemView.setActivated(selectedIds.contains(document.receiptId));
    }

    @Override
    public int getItemCount() {
        return filteredDocuments == null ? 0 : filteredDocuments.size();
    }

    @Override
    public Filter getFilter() {
        return new MultiFilter(this, 4);
    }

    public final Document getItem(int position) {
        return (Document) filteredDocuments.get(position);
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Shows all documents again (true) or only the filtered ones. */
    public final void update(boolean showAll) {
        if (showAll) {
            filteredDocuments = documents;
        }
        notifyDataSetChanged();
    }

    /** Picks or unpicks the document shown at position; a single pick drops the previous one. */
    public final void toggle(int position) {
        Integer id = getItem(position).receiptId;
        if (!selectedIds.remove(id)) {
            if (!multiSelect) {
                selectedIds.clear();
                notifyDataSetChanged();
            }
            selectedIds.add(id);
        }
    }

    public final void notifyChanged() {
        notifyDataSetChanged();
    }
}
