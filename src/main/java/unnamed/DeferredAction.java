/*
 * A Runnable that carries five untyped slots and an integer kind, and when run casts those slots
 * back to concrete types chosen by the kind. Kind 0 opens a document-headers dialog from a
 * quick-access dialog and then dismisses the quick-access dialog. Kind 1 opens related document
 * headers over a document editing activity. Kind 2 writes names into a parameters fragment's text
 * views, and any other kind forwards to an error window helper. The two constructors only fill the
 * slots, so the caller must place objects of the types that kind's branch casts to, or run()
 * throws ClassCastException.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

import pl.com.galnolix.android.inventapp.settings.ParametersFragment;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogQuickAccess;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.R;

public final class DeferredAction implements Runnable
{
    /**
     * Selects which branch of run() interprets the slots; the typed constructor below always sets
     * 1.
     */
    public final int kind;
    public final Object extra;
    public final Object owner;
    public final Object target;
    public final Object values;
    public final Object last;

    /**
     * Typed constructor for kind 1: the activity goes to target, the record list to owner, the ids
     * to values, the customer list to extra and the document to last, matching the casts in case
     * 1.
     */
    public DeferredAction(final DocumentEditActivity activity, final RecordList recordList,
                   final int[] recordIds, final CustomerList customer, final Document document) {
        super();
        this.kind = 1;
        this.target = activity;
        this.owner = recordList;
        this.values = recordIds;
        this.extra = customer;
        this.last = document;
    }

    @Override
    public final void run()
    {
        // Every branch reads the same five fields as different types, so changing one branch's
        // slot layout also requires changing the code that builds actions of that kind.
        switch (this.kind) {
            case 0: {
                // Kind 0 passes an empty id array, reads values as a String and last as a
                // HeaderCallback, and shows the new dialog through the parent fragment manager
                // rather than as a child of the quick-access dialog that is dismissed right after.
                DialogDocumentHeaders.newInstance((RecordList)this.owner, new int[0],
                    (CustomerList)this.extra, R.string.title_found_documents, true,
                    null, true, (String)this.values, false, true,
                    (HeaderCallback)this.last, true).show(((DialogQuickAccess)this.target)
                    .getParentFragmentManager(), "DialogDocumentHeaders");
                ((DialogQuickAccess)this.target).dismiss();
                break;
            }
            case 1:
                // Kind 1 passes the document and no callback; one boolean argument is true only
                // when the activity's workMode equals 2.
                DialogDocumentHeaders.newInstance((RecordList)this.owner, (int[])this.values,
                    (CustomerList)this.extra, R.string.title_related_documents, ((DocumentEditActivity)this.target).workMode == 2,
                    (Document)this.last, false, null, true, false,
                    null, false).show(((DocumentEditActivity)this.target)
                    .getSupportFragmentManager(), "DialogDocumentHeaders");
                break;
            case 2: {
                // The store goes to the warehouse row, the VAT rate to the rate row.
                final StoreInfo rate = (StoreInfo)this.values;
                final ProductValue warehouse = (ProductValue)this.owner;
                final UnitNameRecord unit = (UnitNameRecord)this.extra;
                final ProductGroup productGroup = (ProductGroup)this.last;
                // Each of the four slots is optional: a null slot leaves its text view unchanged,
                // so one action can update any subset of the views.
                if (rate != null) {
                    ((ParametersFragment)this.target).warehouseView.setText((CharSequence)rate.name);
                }
                // The label comes from the label_vat_rate_percent string resource of the
                // application context, with the result of percent.format(0) inserted as its
                // argument.
                if (warehouse != null) {
                    ((ParametersFragment)this.target).rateView.setText((CharSequence)InventApp.app.getApplicationContext().getString(R.string.label_vat_rate_percent, new Object[] { warehouse.percent.format(0) }));
                }
                if (unit != null) {
                    ((ParametersFragment)this.target).unitView.setText((CharSequence)unit.name);
                }
                if (productGroup != null) {
                    ((ParametersFragment)this.target).groupView.setText((CharSequence)productGroup.name);
                    break;
                }
                break;
            }
            // Reached by every kind other than 0, 1 and 2: target must be an ErrorWindowHelper,
            // values the Activity, owner and extra the two CharSequences, and last a
            // CountDownLatch.
            default: {
                ((ErrorWindowHelper)this.target).showDialogOnUi((Activity)this.values, (CharSequence)this.owner,
                    (CharSequence)this.extra, (CountDownLatch)this.last);
            }
        }
    }

    /**
     * General constructor for any kind; the parameter order (target, values, owner, extra, last,
     * kind) differs from the field order, so arguments must follow this signature.
     */
    public DeferredAction(final Object target, final Object values, final Object owner, final Object extra, final Object last, final int kind)
    {
        this.kind = kind;
        this.target = target;
        this.values = values;
        this.owner = owner;
        this.extra = extra;
        this.last = last;
    }
}
