/*
 * Dialog dismiss listener with two modes fixed by the constructor used. The activity mode
 * refreshes the item list adapter of a DocumentEditActivity. The latch mode counts down a
 * CountDownLatch, so anything awaiting it can go on once the count reaches zero.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    /**
     * 0 for the activity mode and 1 for the latch mode; onDismiss casts target according to this
     * value.
     */
    public final int switching_field;

    /**
     * Only the latch is kept, and it may be null; the helper argument is not stored.
     */
    public DismissListener(ErrorWindowHelper helper, CountDownLatch latch) {
        this.switching_field = 1;
        this.target = latch;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.switching_field) {
            case 0:
                ((DocumentEditActivity) this.target).itemListFragment.adapter.refresh();
                return;
            default:
                // A null latch is skipped, so dismissing the dialog then has no effect.
                CountDownLatch item = (CountDownLatch) this.target;
                if (item != null) {
                    item.countDown();
                    return;
                }
                return;
        }
    }

    public DismissListener(DocumentEditActivity documentEditActivity) {
        this.switching_field = 0;
        this.target = documentEditActivity;
    }
}
