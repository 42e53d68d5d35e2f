/*
 * Decides whether a product may be added to a document, then opens the add-product dialog fed by
 * that decision. The decision is an Observable run on the io scheduler and flat-mapped through
 * AddProductMapper, and onDone is attached for both completion and error. Whenever the dialog
 * cannot be shown, onDone is instead posted to the activity's UI thread, as long as the activity
 * is still reachable and onDone is not null.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class PurchaseDialogHelper {
    public static void showAddProductDialog(DocumentContext documentContext, DocumentType documentType, androidx.fragment.app.FragmentManager fragmentManager, int i, androidx.fragment.app.FragmentActivity activityHost, CompletionRunnable onDone) {
        // Only a weak reference to the activity is kept, so the pending stream does not hold the
        // activity alive.
        WeakReference weakReference = new WeakReference(activityHost);
        // A dialog transaction after state saving would fail, so in that case the dialog is
        // skipped.
        if (WindowUtils.isActivityUsable((Activity) weakReference.get()) && !fragmentManager.isStateSaved()) {
            ItemObservable resultSlot = new ItemObservable(27);
            Product product = documentContext.product;
            Integer restrictionType = product.closureStatus;
            Observable permissionSource;
            // restricted products are refused for these document types once their date has passed
            decision: {
                deliveryCheck: {
                    // Only restriction type 3 is checked. A null closure status, or any other
                    // value, goes straight to ALLOW.
                    if (restrictionType != null && restrictionType.intValue() == 3) {
                        String validUntil = product.receivingDeadline;
                        try {
                            // A deadline of today or later ends the check. A past date, or a
                            // deadline that fails to parse, falls through, so a missing date
                            // counts as passed. For example, a deadline of yesterday on a
                            // dtDeliveryExternal document yields denial 1.
                            if (DateConverter.toCalendarDate(DateConverter.parse("", validUntil)).compareToDate(new CalendarDate()) >= 0) {
                                break deliveryCheck;
                            }
                        } catch (Exception unused) {
                        }
                        // For other document types an expired receiving deadline does not refuse
                        // anything. Control moves on to the order-deadline check.
                        if (documentType == DocumentType.dtDeliveryExternal) {
                            DenialSupplier denialSupplier = new DenialSupplier(1);
                            permissionSource = Observable.fromSupplier(denialSupplier);
                            break decision;
                        }
                    }
                }
                mpCheck: {
                    // The same test is applied to the order deadline, but it refuses only dtMP
                    // documents, with denial 2.
                    if (restrictionType != null && restrictionType.intValue() == 3) {
                        String validUntil = product.orderDeadline;
                        try {
                            if (DateConverter.toCalendarDate(DateConverter.parse("", validUntil)).compareToDate(new CalendarDate()) >= 0) {
                                break mpCheck;
                            }
                        } catch (Exception unused2) {
                        }
                        if (documentType == DocumentType.dtMP) {
                            DenialSupplier denialSupplier = new DenialSupplier(2);
                            permissionSource = Observable.fromSupplier(denialSupplier);
                            break decision;
                        }
                    }
                }
                // Reached only when neither check refused the product.
                permissionSource = Observable.just(AccessDecision.ALLOW);
            }

            Scheduler scheduler = Schedulers.io();
            Objects.requireNonNull(scheduler, "scheduler is null");
            // The denial or allow value is produced on the io scheduler rather than on the
            // caller's thread.
            Observable scheduledSource = permissionSource.subscribeOn(scheduler);

            AddProductMapper mapper = new AddProductMapper(weakReference, resultSlot, documentContext, documentType);
            // AddProductMapper receives the same weak reference and result slot, so the mapped
            // result is tied to the dialog opened below.
            Observable mappedSource = scheduledSource.flatMap(mapper);
            // onDone is wired to completion and to error alike, so either outcome of the stream
            // reaches it through the activity-bound runnable.
            Observable peekSource = mappedSource.doOnComplete(new ActivityBoundRunnable(weakReference, onDone));
            Observable peekSource2 = peekSource.doOnError(new ActivityBoundRunnable(weakReference, onDone));

            ItemDialogFactory dialogFactory = new ItemDialogFactory(documentContext, documentType, i);

            try {
                // The dialog is given the prepared stream and factory under a fixed tag. Nothing
                // runs before commit().
                DialogTransaction dialogLauncher = new DialogTransaction(peekSource2, dialogFactory, fragmentManager, "AddProductDialogFragment", false);
                dialogLauncher.commit();
            } catch (IllegalStateException unused3) {
                Activity activity = (Activity) weakReference.get();
                if (activity != null && onDone != null) {
                    activity.runOnUiThread(onDone);
                }
            }
        } else {
            // Same fallback as a failed commit, for an unusable activity or saved fragment state.
            Activity activity2 = (Activity) weakReference.get();
            if (activity2 != null && onDone != null) {
                activity2.runOnUiThread(onDone);
            }
        }
    }
}
