/*
 * Feeds document rows to a RecyclerView. Each position is a DocumentListRow in dataHolder, bound
 * by bindRow into an AssortmentViewHolder, with operator names looked up in rowMetaHolder.
 * matchesFilter decides whether a row passes a keyword filter string plus the adapter's filterId
 * and statusFilter settings, and getFilter hands out a MultiFilter tied to this adapter. Selection
 * state lives in selectionMode and selectedIds: bindRow reflects it in each row's checkbox, and
 * getSelectedPositions turns it into an id-to-position map.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import androidx.recyclerview.widget.RecyclerView;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public class DocumentAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Both fields start as the same RecordList. Only dataHolder is read for counting and binding,
     * and its delegate must be an ArrayList of DocumentListRow.
     */
    public RecordList initialData;
    public RecordList dataHolder;
    /**
     * Its delegate is read as an ArrayList of Operator when resolving the operator shown on each
     * row.
     */
    public final ServiceWrapper rowMetaHolder;

    /**
     * Holds row ids. Lookups pass an int, which autoboxes to Integer, so ids must be stored as
     * Integer to match.
     */
    public HashSet selectedIds = new HashSet();
    public boolean selectionMode = false;
    /**
     * Only a value above 0 restricts rows to that posId; the default -1, or 0, keeps every row.
     */
    public int filterId = -1;
    /**
     * An empty list means no template-type restriction. Otherwise a row's templateType must be in
     * the list.
     */
    public ArrayList statusFilter = new ArrayList();

    public DocumentAdapter(RecordList documentQuery, ServiceWrapper documentCache) {
        this.initialData = documentQuery;
        this.dataHolder  = documentQuery;
        this.rowMetaHolder = documentCache;
    }

    @Override
    public final int getItemCount() {
        // Counts the rows currently shown, not initialData.
        return ((ArrayList) dataHolder.delegate).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        this.bindRow((AssortmentViewHolder) holder, n);
    }

    @Override
    public Filter getFilter() {
        return new MultiFilter(this, 2);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        return new AssortmentViewHolder(StringUtil.inflate(viewGroup, R.layout.row_document, viewGroup, false));
    }

    /**
     * A row must pass, in order, the date keyword, the status keywords, filterId and statusFilter.
     * Keywords are matched with contains, so one filter string can carry several of them.
     */
    public final boolean matchesFilter(String filter, DocumentListRow item) {
        CalendarDate itemDate = item.date;
        DateValue today = new DateValue();

        // "all" passes any date. "yesterday" passes a dayDifference of 0 or 1. "today" passes only
        // 0 and must exclude "fromdatetotoday", which also contains "today". Branches are tried in
        // order and the first whose whole condition holds decides. If none holds, the final else
        // rejects the row, as with "today" and a difference of 1.
        if (filter.contains("all")) {
            // the date part of the filter matches
        } else if (filter.contains("yesterday") && (today.dayDifference(itemDate) == 1 || today.dayDifference(itemDate) == 0)) {
        } else if (filter.contains("today") && !filter.contains("fromdatetotoday") && today.dayDifference(itemDate) == 0) {
        } else if (filter.contains("days")) {
            ErrorWindowHelper notifier = TAppInvent.notifier;
            // Rows whose difference exceeds the stored FilterDateAmount are dropped. With no
            // stored value the limit is 0, so only differences of 0 or less pass.
            int days = EnumCodeMappers.getIntPreference((TAppInvent) InventApp.app, "FilterDateAmount", 0);
            if (today.dayDifference(itemDate) > days) {
                return false;
            }
        } else if (filter.contains("fromdatetotoday")) {
            try {
                ErrorWindowHelper notifier = TAppInvent.notifier;
                SharedPreferences prefs = InventApp.getPrefs();
                // Without a stored FilterDateFrom, today's date is used, so fromDays is 0 and only
                // rows with difference 0 pass.
                String fromDate = prefs.getString("FilterDateFrom", today.format("yyyy.MM.dd"));
                DateValue filterFromDate = DateConverter.parse("yyyy.MM.dd", fromDate);
                int fromDays = today.dayDifference(filterFromDate);
                // Keeps rows whose difference lies between 0 and fromDays inclusive. For example,
                // with fromDays 7 a difference of 3 passes and 8 is dropped. A start date giving a
                // negative fromDays drops every row.
                if (fromDays < 0 || today.dayDifference(itemDate) < 0 || today.dayDifference(itemDate) > fromDays) {
                    return false;
                }
            } catch (DateParseException dateParseException) {
                // An unparsable stored date is logged as a warning, and the row is rejected rather
                // than shown unfiltered.
                InventApp.logger.logException(Level.WARNING, dateParseException.getMessage(), dateParseException);
                return false;
            }
        } else if (filter.contains("fromdatetodate")) {
            try {
                ErrorWindowHelper notifier = TAppInvent.notifier;
                SharedPreferences prefs = InventApp.getPrefs();
                String fromDate = prefs.getString("FilterDateFrom", today.format("yyyy.MM.dd"));
                SharedPreferences prefs2 = InventApp.getPrefs();
                String toDate = prefs2.getString("FilterDateTo", today.format("yyyy.MM.dd"));
                DateValue filterFromDate = DateConverter.parse("yyyy.MM.dd", fromDate);
                DateValue filterToDate = DateConverter.parse("yyyy.MM.dd", toDate);
                // Same window test, but anchored on FilterDateTo instead of today. fromDays is the
                // span between the two stored dates, and a row's difference from the end date must
                // lie between 0 and that span.
                int fromDays = filterToDate.dayDifference(filterFromDate);
                if (fromDays < 0 || filterToDate.dayDifference(itemDate) < 0 || filterToDate.dayDifference(itemDate) > fromDays) {
                    return false;
                }
            } catch (DateParseException dateParseException) {
                InventApp.logger.logException(Level.WARNING, dateParseException.getMessage(), dateParseException);
                return false;
            }
        } else {
            return false;
        }

        DocumentType type2 = item.type;
        int state = item.sentCount;
        // Only customer orders are tested against status keywords; other types pass.
        // "partiallyrealized" is tested before "realized" because it contains it. With no status
        // keyword, any status passes; "confirmed", for example, requires orderStatus 2.
        int status = item.orderStatus;
        // the first status keyword found in the filter decides
        boolean canSelect = type2 != DocumentType.dtOrderFromCustomer
                || (filter.contains("waiting") ? status == 0
                : filter.contains("rejected") ? status == 1
                : filter.contains("confirmed") ? status == 2
                : filter.contains("inprogress") ? status == 3
                : filter.contains("partiallyrealized") ? status == 4
                : filter.contains("realized") ? status == 5
                : !filter.contains("prepare") || status == 6);

        // "niewyslane" is checked before "wyslane" because it contains it. The first requires a
        // sentCount of 0 or less, the second a sentCount above 0, and with neither keyword
        // sentCount is not checked.
        canSelect = canSelect && (filter.contains("niewyslane") ? state <= 0 : !filter.contains("wyslane") || state > 0);

        if (!canSelect) {
            return false;
        }

        int filterValue = this.filterId;
        if (filterValue > 0 && item.posId != filterValue) {
            return false;
        }

        if (this.statusFilter.size() != 0) {
            DocumentType templateType = item.templateType;
            // A null templateType fails whenever statusFilter is non-empty.
            if (templateType == null || !this.statusFilter.contains(templateType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan of the shown rows. Returns the first position with that id, or -1 when the id is
     * absent.
     */
    public final int findPositionById(int id) {
        for (int i = 0; i < ((ArrayList) dataHolder.delegate).size(); ++i) {
            int currentId = ((DocumentListRow) ((ArrayList) dataHolder.delegate).get(i)).id;
            if (currentId == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Walks the shown rows and maps each selected row's id, as an Integer key, to its position.
     * Selected ids not currently shown are left out. With duplicate ids, each maps to the first
     * position findPositionById finds.
     */
    public final HashMap getSelectedPositions() {
        int id;
        HashMap result = new HashMap();

        for (int i = 0; i < ((ArrayList) dataHolder.delegate).size(); ++i) {
            id = ((DocumentListRow) ((ArrayList) dataHolder.delegate).get(i)).id;
            int listPosition = this.findPositionById(id);
            if (this.selectedIds.contains(id) && listPosition >= 0) {
                result.put(id, listPosition);
            }
        }

        return result;
    }

    /**
     * Sets every view on each call because holders are recycled: each optional view is explicitly
     * shown or hidden, so nothing leaks from the row bound before.
     */
    public void bindRow(AssortmentViewHolder holder, int n) {
        DocumentListRow item = (DocumentListRow) ((ArrayList) dataHolder.delegate).get(n);

        CheckBox cb = holder.selectCheckBox;
        if (this.selectionMode) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(this.selectedIds.contains(item.id));
        } else {
            cb.setVisibility(View.GONE);
        }

        TextView tvTime = holder.priceText;
        TextView tvTemplateType = holder.barcodeText;
        TextView tvOrdered = holder.noteText;
        TextView tvCustomerName = holder.nameText;
        TextView tvDescription = holder.unitText;
        TextView tvTemplateText = holder.totalText;
        TextView tvTypeOrOnline = holder.codeText;
        TextView tvStatus = holder.discountText;

        CalendarDate docDate = item.date;
        String status = item.preparationStatus;
        DocumentType templateType = item.templateType;
        String orderedAt = item.orderedAt;
        String customerName = item.customerName;
        String description = item.description;
        int sentCount = item.sentCount;
        int viewMode = item.viewMode;
        DocumentType type3 = item.type;

        tvTime.setText(docDate.format("yyyy.MM.dd"));

        holder.quantityText.setText(InventApp.app.getApplicationContext().getString(R.string.row_document_quantity) + item.itemCount);
        // The colour is reset to the primary row colour first, so an online colour set for an
        // earlier row does not carry over.
        tvTypeOrOnline.setTextColor(InventApp.app.getApplicationContext().getResources().getColor(R.color.textColorPrimaryRow));

        // viewMode 3 shows the operator label instead of the online or offline state.
        if (viewMode != 3) {
            String onlineLabel;

            if (item.online) {
                // Online rows get a colour and label that depend on whether sentCount is above 0.
                // Offline rows keep the primary colour.
                tvTypeOrOnline.setTextColor(InventApp.app.getApplicationContext().getResources().getColor(sentCount > 0 ? R.color.ui_mode_document_online_text : R.color.ui_mode_document2_online_text));
            }

            if (item.online) {
                onlineLabel = sentCount > 0
                        ? InventApp.app.getApplicationContext().getString(R.string.row_document_online_verified)
                        : InventApp.app.getApplicationContext().getString(R.string.row_document_online);
            } else {
                onlineLabel = InventApp.app.getApplicationContext().getString(R.string.row_document_offline);
            }

            tvTypeOrOnline.setText(onlineLabel);

        } else {
            tvTypeOrOnline.setText(InventApp.app.getApplicationContext().getString(R.string.row_document_operator));
        }

        TextView tvOperator = holder.stockText;
        StringBuilder builder = new StringBuilder().append(InventApp.app.getApplicationContext().getString(R.string.row_document_user));
        int operatorId = item.operatorId;
        ArrayList operators = (ArrayList) rowMetaHolder.delegate;
        int size = operators.size();
        Operator operator = null;
        // The first operator with a matching id wins. With no match, the line shows only the user
        // label followed by an empty name.
        for (int i = 0; i < size; i++) {
            Operator candidate = (Operator) operators.get(i);
            if (candidate.operatorId.intValue() == operatorId) {
                operator = candidate;
                break;
            }
        }
        tvOperator.setText(builder.append(operator != null ? operator.getFullName() : "").toString());

        // A template with an empty description shows the template caption built from sentCount
        // instead.
        if (description.isEmpty() && type3 == DocumentType.dtTemplate) {
            String templateText = InventApp.app.getApplicationContext().getString(R.string.row_document_template, sentCount);
            tvTemplateText.setText(templateText);
            tvDescription.setVisibility(View.GONE);
            tvTemplateText.setVisibility(View.VISIBLE);

        } else {
            tvDescription.setText(description);
            tvTemplateText.setVisibility(View.GONE);
            tvDescription.setVisibility(View.VISIBLE);

        }

        if (DocumentUtils.isMainDocumentType(type3) && customerName != null) {
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerName.setText(customerName);

        } else {

            tvCustomerName.setVisibility(View.GONE);
        }

        if (type3 == DocumentType.dtOrderFromCustomer && orderedAt != null) {
            // Only the text before the first space of orderedAt is shown; a value without spaces
            // is shown whole.
            String orderInfo = InventApp.app.getApplicationContext().getString(R.string.row_document_ordered, orderedAt.split(" ")[0]);
            tvOrdered.setText(orderInfo);
            tvOrdered.setVisibility(View.VISIBLE);

        } else {
            tvOrdered.setVisibility(View.GONE);

        }
        if (type3 == DocumentType.dtTemplate && templateType != null) {
            String templateTypeText = InventApp.app.getApplicationContext().getString(DocumentUtils.getDescriptionResId(templateType));
            tvTemplateType.setText(templateTypeText);
            tvTemplateType.setVisibility(View.VISIBLE);
        } else {
            tvTemplateType.setVisibility(View.GONE);
        }

        int syncStatus = item.syncStatus;
        boolean sello;
        // sello is true outright for syncStatus 0, 2 or 3, unless viewMode is 2 or the row is a
        // template. Every other case asks DocumentUtils.isCompletionPending.
        if ((syncStatus != 0 && syncStatus != 2 && syncStatus != 3) || viewMode == 2 || type3 == DocumentType.dtTemplate) {
            sello = DocumentUtils.isCompletionPending(type3, viewMode, status);
        } else {
            sello = true;
        }
        // When this applies, the preparation-state caption wins and the method returns before the
        // order-status branch.
        if (sello && (DocumentUtils.isNotCustomerOrder(type3) || viewMode == 2)) {
            tvStatus.setVisibility(View.VISIBLE);
            // A null status becomes "" because switching on a null String throws
            // NullPointerException. It then falls to the default accepted caption, as does any
            // unrecognised value.
            if (status == null) {
                status = "";
            }
            String str3;
            switch (status) {
                case "IN_PROGRESS": {
                    tvStatus.setText(InventApp.app.getApplicationContext().getString(R.string.info_document_preparation_state, InventApp.app.getApplicationContext().getString(R.string.row_document_status_inprogress)));
                    return;
                }
                case "PREPARED": {
                    str3 = InventApp.app.getApplicationContext().getString(R.string.row_document_status_prepared);
                    tvStatus.setText(InventApp.app.getApplicationContext().getString(R.string.info_document_preparation_state, str3));
                    return;
                }
                case "REJECTED": {
                    str3 = InventApp.app.getApplicationContext().getString(R.string.row_document_status_rejected);
                    tvStatus.setText(InventApp.app.getApplicationContext().getString(R.string.info_document_preparation_state, str3));
                    return;
                }
                default: {
                    tvStatus.setText(InventApp.app.getApplicationContext().getString(R.string.info_document_preparation_state, InventApp.app.getApplicationContext().getString(R.string.row_document_status_accepted)));
                    return;
                }
            }
        }
        // Customer orders not handled above show their orderStatus caption. Any exception while
        // resolving it is logged, and "-" is shown instead.
        if (type3 == DocumentType.dtOrderFromCustomer) {
            tvStatus.setVisibility(View.VISIBLE);
            String str2;
            try {
                str2 = holder.rootView.getContext().getString(DocumentUtils.statusCaptionResId(item.orderStatus));
            } catch (Exception exception) {
                InventApp.logger.logMessage(Level.WARNING, exception.getMessage());
                str2 = "-";
            }
            tvStatus.setText(InventApp.app.getApplicationContext().getString(R.string.row_document_status, str2));
            return;
        }
        // All remaining rows hide the status line.
        tvStatus.setVisibility(View.GONE);
    }
}
