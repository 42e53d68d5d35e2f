/*
 * Dispatches a dialog's result according to kind, with root holding the state for that kind: the
 * document type filter (0), date filter bounds kept in preferences (1), the document title (2),
 * the comment (3), the operation date (4), the realization date (5), a bitmap handed to a worker
 * thread (6), and, for any other kind, product text posted to a view model. setValue applies a
 * chosen value and, for most kinds, dismisses the dialog. setTextValue is the second entry point:
 * it mostly only dismisses, and for the default kind it also clears the view model's busy flag.
 * MultiFilter reads the date preferences written here.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;

import java.util.EnumSet;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

public final class FragmentResultCallback implements DialogResultListener {
    /**
     * Selects the branch in both methods and fixes the type root must have; a root of the wrong
     * type fails with ClassCastException when the callback fires.
     */
    public final int kind;
    public final Object root;
    public FragmentResultCallback(int kind, Object root) {
        this.kind = kind;
        this.root = root;

    }

    @Override
    public final void setValue(DialogFragment dialog, Object value) {
        switch (kind) {
            case 0:
                EnumSet types = (EnumSet) value;
                    ListFilterState listFilterState = ((ListFilterState) root);
                    listFilterState.typeFilter = types;
                    // Re-runs the list filter with the search box's current query, so the new type
                    // set takes effect immediately.
                    listFilterState.applyFilter(listFilterState.searchView.getQuery().toString(), true);
                    dialog.dismiss();
                break;
            case 1:
                String d = (String) value;
                DateFilterDialogState dateFilterDialogState = (DateFilterDialogState) root;
                DialogDateFilter dateFilter = dateFilterDialogState.dialog;
                boolean isFrom = dateFilterDialogState.isFrom;
                // There are three radio modes: an explicit from/to range, a from date up to today,
                // or neither, in which case the value is stored with no cross-checks. This kind
                // leaves the dialog open.
                if (dateFilter.fromDateToDateRadio.isChecked()) {
                    if (isFrom) {
                        String charSequence = dateFilter.dateToView.getText().toString();
                        try {
                            CalendarDate date = DateConverter.parse("yyyy.MM.dd", d);
                            CalendarDate date2 = DateConverter.parse("yyyy.MM.dd", charSequence);
                            // If the to date's dayDifference against the chosen date is negative,
                            // the to field and its preference are overwritten with the chosen date
                            // before the from preference is saved.
                            if (date2.dayDifference(date) < 0) {
                                dateFilter.dateToView.setText(d);
                                InventApp.getPrefs().edit().putString(dateFilter.keyPrefix + "FilterDateTo", d).commit();
                            }
                            InventApp.getPrefs().edit().putString(dateFilter.keyPrefix + "FilterDateFrom", d).commit();
                        } catch (DateParseException e) {
                            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                        }
                    } else {
                        String charSequence2 = dateFilter.dateFromView.getText().toString();
                        try {
                            CalendarDate date3 = DateConverter.parse("yyyy.MM.dd", charSequence2);
                            // This mirrors the from case: a negative dayDifference of the chosen
                            // date against the current from date pulls the from field and its
                            // preference to the chosen date.
                            if (DateConverter.parse("yyyy.MM.dd", d).dayDifference(date3) < 0) {
                                dateFilter.dateFromView.setText(d);
                                InventApp.getPrefs().edit().putString(dateFilter.keyPrefix + "FilterDateFrom", d).commit();
                            }
                            InventApp.getPrefs().edit().putString(dateFilter.keyPrefix + "FilterDateTo", d).commit();
                        } catch (DateParseException e2) {
                            InventApp.logger.log(Level.WARNING, e2.getMessage(), e2);
                        }
                    }
                } else if (dateFilter.fromDateToTodayRadio.isChecked()) {
                    try {
                        CalendarDate date4 = DateConverter.parse("yyyy.MM.dd", d);
                        CalendarDate date5 = new CalendarDate();
                        // If today's dayDifference from the chosen date is negative, d is replaced
                        // by today's date in the same pattern, so both the preference and the view
                        // receive the clamped value.
                        if (date5.dayDifference(date4) < 0) {
                            d = date5.format("yyyy.MM.dd");
                        }
                        InventApp.getPrefs().edit().putString(dateFilter.keyPrefix + "FilterDateFrom", d).commit();
                    } catch (DateParseException e3) {
                        InventApp.logger.log(Level.WARNING, e3.getMessage(), e3);
                    }
                } else {
                    if (isFrom) {
                        UiHelpers.preferencesEditor((TAppInvent) InventApp.app).putString(dateFilter.keyPrefix + "FilterDateFrom", d).commit();
                    } else {
                        UiHelpers.preferencesEditor((TAppInvent) InventApp.app).putString(dateFilter.keyPrefix + "FilterDateTo", d).commit();
                    }
                }
                // Runs in every mode, after any clamping above and even when parsing failed.
                dateFilterDialogState.view.setText(d);
                return;
            case 2:
                String v = (String) value;
                DocumentItemListFragment ad = ((DocumentActionClickListener) root).fragment;

                String str = ((TAppInvent)InventApp.app).currentDocument.title;
                if (str == null || !str.equals(v)) {
                    ((TAppInvent)InventApp.app).currentDocument.dirty = true;
                }
                Document current = ((TAppInvent)InventApp.app).currentDocument;
                current.dirty = true;
                current.title = v;
                // A null title is still stored on the document, but the name view keeps its
                // previous text.
                if (v != null) {
                    ad.documentNameView.setText(v);
                    ad.documentNameView.invalidate();
                }
                dialog.dismiss();
                return;
            case 3:
                final String value_ = (String) value;
                ItemEditHolder itemEditHolder = ((ItemEditHolder) root);
                final Document document_1 = itemEditHolder.document;
                // The comment is stored, the document is marked dirty and the owner's comment view
                // is refreshed before the dialog closes.
                str = document_1.textComment;
                if (str == null || !str.equals(value_)) {
                    document_1.dirty = true;
                }

                document_1.dirty = true;
                document_1.textComment = value_;
                itemEditHolder.owner.commentView.setText(value_);
                dialog.dismiss();
                return;
            case 4:
                String value__ = (String) value;
                ItemEditHolder dateHolder = (ItemEditHolder) root;
                CalendarDate date7;
                try {
                    // Parses with the owner's datePattern rather than the fixed dotted pattern
                    // used elsewhere. Only a nonzero dayDifference from the current operation date
                    // starts the SetDate thread; the same date does nothing. The dialog is not
                    // dismissed here.
                    date7 = DateConverter.parse(dateHolder.owner.datePattern, value__);
                    if (dateHolder.document.operationDate.dayDifference(date7) != 0) {
                        (new Thread(new DispatchRunnable4(20, this, date7, value__), "SetDate")).start();
                    }
                } catch (DateParseException e8) {
                    InventApp.logger.log(Level.WARNING, e8.getMessage(), e8);
                }
                return;
            case 5:
                String value___ = (String) value;
                ItemEditHolder isoDateHolder = (ItemEditHolder) root;
                Document document_2 = isoDateHolder.document;
                String str2 = document_2.realizationDate;
                // The dirty flag is set before parsing, so an unparsable value still marks the
                // document dirty while realizationDate stays as it was.
                if (str2 == null || !str2.equals(value___)) {
                    document_2.dirty = true;
                }
                try {
                    // The date is stored in dashed yyyy-MM-dd form, while the view shows the
                    // dotted input as typed.
                    document_2.realizationDate = DateConverter.parse("yyyy.MM.dd", value___).format("yyyy-MM-dd");
                    isoDateHolder.owner.deliveryDateView.setText(value___);
                } catch (DateParseException e8) {
                    InventApp.logger.log(Level.WARNING, e8.getMessage(), e8);
                }
                return;
            case 6:
                Bitmap bitmap = (Bitmap) value;
                // The bitmap and the dialog both go to the background thread; nothing else happens
                // on the calling thread.
                Thread thread = new Thread(new DispatchTask2(4, this, bitmap, dialog));
                thread.start();
                return;
            default:
                final String value_1 = (String) value;
                // Null or empty text just closes the dialog. Otherwise a PendingAction carrying
                // the text and a callback bound to the dialog is posted to loadingLiveData, and
                // the dialog is not dismissed here.
                if (value_1 != null && !value_1.isEmpty())
                    ((ProductListClickListener) root)
                            .fragment
                            .productViewModel
                            .loadingLiveData
                            .postValue(
                                    new PendingAction(
                                            new ActivityActionCallback(2, dialog),
                                            value_1));
                else
                    dialog.dismiss();
        }
    }

    private void ignoreText(DialogFragment dialog, String value) {

    }

    private void ignoreCancel(DialogFragment dialog, String value) {
    }

    private void ignoreResult(DialogFragment dialog, String value) {
    }

    @Override
    public final void setTextValue(DialogFragment fragment, String value) {
        // Only the default kind touches root here. Kinds 1, 4 and 5 leave the dialog open, and
        // every other kind dismisses it.
        switch (kind) {
            case 0:
                EnumSet enumSet = (EnumSet) (Object) value;
                    fragment.dismiss();
                break;
            case 1:
            case 4:
            case 5:
                break;
            case 2:
                fragment.dismiss();
                break;
            case 3:
                fragment.dismiss();
                break;
            case 6:
                Bitmap bitmap = (Bitmap) (Object) value;
                    fragment.dismiss();
                break;
            // Clears the product view model's busy flag before closing the dialog.
            default:
                ((ProductListClickListener) root)
                        .fragment
                        .productViewModel
                        .busy = false;
                fragment.dismiss();
        }
    }
}
