/*
 * Shows DocumentRecord rows in a RecyclerView, with an optional check box on each row. Selection
 * is kept as a set of documentIds, not positions, so it stays correct after rows move. Binding
 * fills a row from its record, a customer lookup in the app database, the status map given to the
 * constructor, and the HidePurchasePrice preference. reloadItems fetches every displayed document
 * again by id through an exchange session and then replaces both lists. Filtering is handed to
 * MultiFilter.
 */
package unnamed;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class SelectableItemAdapter extends RecyclerView.Adapter implements Filterable {
    public String title = "";
    /**
     * Holds documentIds. clearSelection swaps in a new set instead of clearing this one.
     */
    public HashSet selectedIds = new HashSet();
    public List items;
    public List displayedItems;
    /**
     * Maps Integer documentIds to status strings such as "PREPARED"; ids with no entry bind as
     * pending.
     */
    public final Map statusByItemId;
    /**
     * When false, binding hides every check box and the selection has no visible effect.
     */
    public final boolean selectable;
    public ArrayList pendingItems = new ArrayList();
    public ArrayList pendingOrder = new ArrayList();
    /**
     * Starts at -1, meaning no position has been recorded.
     */
    public int lastPosition = -1;

    @Override
    public final int getItemCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public SelectableItemAdapter(ArrayList list, HashMap map, boolean z, String str) {
        this.items = list;
        this.displayedItems = list;
        this.statusByItemId = map;
        this.selectable = z;
        this.title = str;
    }

    /**
     * Finds the row by documentId with a linear search; callers must pass an id that is present in
     * items.
     */
    public final void removeItem(int i) {
        int i2 = 0;
        while (true) {
            if (i2 >= this.items.size()) {
                i2 = -1;
                break;
            } else if (((DocumentRecord) this.items.get(i2)).documentId == i) {
                break;
            } else {
                i2++;
            }
        }
        this.items.remove(i2);
        // Notifies only the removed row, so RecyclerView animates that row instead of redrawing
        // the whole list.
        notifyItemRangeRemoved(i2, 1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) recyclerViewHolder;
        DocumentRecord documentInformation = (DocumentRecord) this.items.get(i);
        CheckBox checkBox = itemViewHolder.selectionBox;
        if (this.selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is looked up by documentId, so a recycled holder always shows the
            // state of the record it is bound to.
            checkBox.setChecked(this.selectedIds.contains(Integer.valueOf(documentInformation.documentId)));
        } else {
            checkBox.setVisibility(View.GONE);
        }
        TextView textView = itemViewHolder.quantityView;
        TextView textView2 = itemViewHolder.statusView;
        TextView textView3 = itemViewHolder.subtitleView;
        TextView textView4 = itemViewHolder.titleView;
        TextView textView5 = itemViewHolder.unitView;
        TextView textView6 = itemViewHolder.totalView;
        TextView textView7 = itemViewHolder.dateView;
        int documentId = documentInformation.documentId;
        int option2 = documentInformation.option2;
        BigDecimal grossAmount = documentInformation.total;
        int option1 = documentInformation.option1;
        String documentNumber = documentInformation.documentNumber;
        int documentType = documentInformation.documentType;
        BigDecimal netAmount = documentInformation.net;
        // quantityView shows the id, for example "id: 42"; priceView below gets the document date,
        // not a price.
        textView.setText("id: " + documentId);
        itemViewHolder.priceView.setText(documentInformation.documentTime.format("yyyy.MM.dd"));
        int controlId = documentInformation.contractorId;
        // The customer line appears only for a positive controlId. A lookup failure is logged and
        // hides the line.
        if (controlId > 0) {
            try {
                if (false) {
                    throw (DataException2) null;
                }
                // The contractor id is first mapped to a customer id, and then the customer is
                // loaded; a missing customer also hides the line.
                int customerId = ((TAppInvent) InventApp.app).database.resolveCustomerId(controlId);
                Customer customer = ((TAppInvent) InventApp.app).database.getCustomer(customerId);
                if (customer != null) {
                    textView5.setText(customer.name);
                    textView5.setVisibility(View.VISIBLE);
                } else {
                    textView5.setText("");
                    textView5.setVisibility(View.GONE);
                }
            } catch (DataException2 E) {
                InventApp.logger.log(Level.WARNING, E.getMessage(), E);
                textView5.setText("");
                textView5.setVisibility(View.GONE);
            }
        } else {
            textView5.setVisibility(View.GONE);
        }
        // The number goes in the title when present. A type 998 document without a number shows a
        // placeholder in the subtitle instead, and any other type without a number hides both
        // views.
        if (documentNumber != null && !documentNumber.isEmpty()) {
            textView4.setText(documentNumber);
            textView4.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.GONE);
        } else if (documentType == 998) {
            textView3.setText(InventApp.app.getApplicationContext().getString(R.string.label_document_without_number));
            textView4.setVisibility(View.GONE);
            textView3.setVisibility(View.VISIBLE);
        } else {
            textView4.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
        }
        // dateView carries the status line here. It and totalView start visible on every bind so
        // that a recycled row does not keep a visibility set by a different branch.
        textView7.setVisibility(View.VISIBLE);
        textView6.setVisibility(View.VISIBLE);
        // Three layouts follow: type 998 hides the status line and shows one amount; types other
        // than 49 show a mapped status and the net amount; type 49 maps option1 to a status label
        // and shows the gross amount.
        if (documentType == 998) {
            textView7.setVisibility(View.GONE);
            // The converted option1 decides the amount: 1 shows the net amount when one is set, 0
            // shows the gross amount, and any other value leaves the total blank.
            int relativeIndex = ProtoHelpers.toRelativeIndex(option1);
            if (relativeIndex == 1 && netAmount != null) {
                textView6.setText(InventApp.app.getApplicationContext().getString(R.string.label_net_amount_prefix) + netAmount);
            } else if (relativeIndex == 0) {
                textView6.setText(InventApp.app.getApplicationContext().getString(R.string.label_gross_amount_prefix) + grossAmount);
            } else {
                textView6.setText("");
            }
        } else if (documentType != 49) {
            String status = (String) this.statusByItemId.get(Integer.valueOf(documentInformation.documentId));
            // A String switch throws on null, so a missing status becomes "" and falls to the
            // pending label.
            if (status == null) {
                status = "";
            }
            switch (status) {
                case "IN_PROGRESS":
                    textView7.setText(InventApp.app.getApplicationContext().getString(R.string.format_document_status, InventApp.app.getApplicationContext().getString(R.string.document_row_status_in_progress)));
                    break;
                case "PREPARED":
                    textView7.setText(InventApp.app.getApplicationContext().getString(R.string.format_document_status, InventApp.app.getApplicationContext().getString(R.string.document_row_status_prepared)));
                    break;
                case "REJECTED":
                    textView7.setText(InventApp.app.getApplicationContext().getString(R.string.format_document_status, InventApp.app.getApplicationContext().getString(R.string.document_row_status_rejected)));
                    break;
                default:
                    textView7.setText(InventApp.app.getApplicationContext().getString(R.string.format_document_status, InventApp.app.getApplicationContext().getString(R.string.document_row_status_pending)));
                    break;
            }
            // A non-zero HidePurchasePrice preference makes the total INVISIBLE rather than GONE,
            // so it keeps its space in the layout.
            if (UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "HidePurchasePrice", 0) != 0) {
                textView6.setVisibility(View.INVISIBLE);
                textView6.setText("");
            } else {
                if (netAmount != null) {
                    textView6.setText(InventApp.app.getApplicationContext().getString(R.string.label_net_amount_prefix) + netAmount);
                } else {
                    textView6.setText("");
                }
            }
        } else {
            Context applicationContext = InventApp.app.getApplicationContext();
            Resources resources = textView7.getResources();
            int titleResId = R.string.document_row_status_in_progress;
            // Values 1 to 8 pick a label, and 5 keeps the in-progress default. Any other value
            // throws a NullPointerException through throw null, so type 49 records must carry an
            // option1 from 1 to 8.
            switch (option1) {
                case 1:
                    titleResId = R.string.label_unknown;
                    break;
                case 2:
                    titleResId = R.string.document_row_status_pending;
                    break;
                case 3:
                    titleResId = R.string.document_row_status_accepted;
                    break;
                case 4:
                    titleResId = R.string.document_row_status_cancelled;
                    break;
                case 5:
                    break;
                case 6:
                    titleResId = R.string.document_row_status_completed;
                    break;
                case 7:
                    titleResId = R.string.document_row_status_sent;
                    break;
                case 8:
                    titleResId = R.string.document_row_status_closed;
                    break;
                default:
                    throw null;
            }
            textView7.setText(applicationContext.getString(R.string.document_row_status_format, resources.getString(titleResId)));
            textView6.setText(InventApp.app.getApplicationContext().getString(R.string.label_gross_amount_prefix) + grossAmount);
        }
        // The type badge appears only for type 998 with a positive option2 that DocumentUtils maps
        // to a document type; otherwise it is hidden.
        if (documentType == 998 && option2 > 0 && DocumentUtils.documentTypeFromCode(option2) != null) {
            textView2.setText(InventApp.app.getApplicationContext().getString(DocumentUtils.getDescriptionResId(DocumentUtils.documentTypeFromCode(option2))));
            textView2.setVisibility(View.VISIBLE);
            return;
        }
        textView2.setVisibility(View.GONE);
    }

    @Override
    public final Filter getFilter() {
        // Each call returns a new MultiFilter bound to this adapter.
        return new MultiFilter(this, 6);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated from item_document_header_choice without being attached to the parent,
        // which RecyclerView requires.
        return new ItemViewHolder(StringUtil.inflate(viewGroup, R.layout.item_document_header_choice, viewGroup, false));
    }

    /**
     * Does nothing when no id is selected. The flag decides whether every row redraws right away.
     */
    public final void clearSelection(boolean z) {
        if (this.selectedIds.size() > 0) {
            this.selectedIds = new HashSet();
            if (z) {
                notifyDataSetChanged();
            }
        }
    }

    public final DocumentRecord getItem(int i) {
        // An index past the end gives null; a negative index still throws from List.get.
        if (i >= this.items.size()) {
            return null;
        }
        return (DocumentRecord) this.items.get(i);
    }

    /**
     * Keeps the order of items. For each selected row, the inner search returns the first record
     * with the same id, so with ids [5, 7, 5] and 5 selected, the first record is added twice.
     */
    public final List getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            int i2 = ((DocumentRecord) this.items.get(i)).documentId;
            int i3 = 0;
            while (true) {
                if (i3 >= this.items.size()) {
                    i3 = -1;
                    break;
                } else if (((DocumentRecord) this.items.get(i3)).documentId == i2) {
                    break;
                } else {
                    i3++;
                }
            }
            if (this.selectedIds.contains(Integer.valueOf(i2)) && i3 >= 0) {
                arrayList.add(getItem(i3));
            }
        }
        return arrayList;
    }

    /**
     * Adds every row's id without removing any existing ids, then redraws all rows.
     */
    public final void selectAll() {
        if (this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                this.selectedIds.add(Integer.valueOf(((DocumentRecord) this.items.get(i)).documentId));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles the id of the record at position i and redraws only that row; other rows with the
     * same id are not refreshed.
     */
    public final void toggleSelection(int i) {
        if (this.selectedIds.contains(Integer.valueOf(((DocumentRecord) this.items.get(i)).documentId))) {
            this.selectedIds.remove(Integer.valueOf(((DocumentRecord) this.items.get(i)).documentId));
        } else {
            this.selectedIds.add(Integer.valueOf(((DocumentRecord) this.items.get(i)).documentId));
        }
        notifyItemRangeChanged(i, 1, null);
    }

    public final void reloadItems() throws DataException2 {
        // The ids are taken from displayedItems in order, and those records are read back from the
        // server.
        int[] iArr = new int[this.displayedItems.size()];
        for (int i = 0; i < this.displayedItems.size(); i++) {
            iArr[i] = ((DocumentRecord) this.displayedItems.get(i)).documentId;
        }
        TAppInvent invent = (TAppInvent) InventApp.app;
        SyncController session = null;
        List list;
        try {
            if (false) {
                throw (DataException2) null;
            }
            session = invent.openExchangeSession(null, InventApp.logger);
            list = session.readDocuments(iArr);
        } catch (DataException2 e) {
            InventApp.logger.log(Level.SEVERE, invent.getString(R.string.error_read_server_data_prefix) + e.getMessage(), e);
            // Both failure paths log and rethrow. The finally block disconnects any session that
            // was opened, and the lists stay as they were.
            throw e;
        } catch (Exception e) {
            InventApp.logger.log(Level.SEVERE, invent.getString(R.string.error_reading_document_list) + e.getMessage(), e);
            throw e;
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
        // Both lists are replaced only when the read succeeds. No notify call is made here, so the
        // RecyclerView is not refreshed by this method.
        this.items = list;
        this.displayedItems = list;
    }
}
