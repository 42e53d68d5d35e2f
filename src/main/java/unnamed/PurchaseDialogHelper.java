package unnamed;

import android.app.Activity;

import java.util.Objects;

import java.lang.ref.WeakReference;

public abstract class PurchaseDialogHelper {
    public static void showAddProductDialog(DocumentContext documentContext, DocumentType documentType, androidx.fragment.app.FragmentManager fragmentManager, int i, androidx.fragment.app.FragmentActivity activityHost, CompletionRunnable onDone) {
        WeakReference weakReference = new WeakReference(activityHost);
        if (WindowUtils.isActivityUsable((Activity) weakReference.get()) && !fragmentManager.isStateSaved()) {
            ResultSlot resultSlot = new ResultSlot(27);
            Product product = documentContext.product;
            Integer restrictionType = product.restrictionType;
            PermissionSource permissionSource;
            // restricted products are refused for these document types once their date has passed
            decision: {
                deliveryCheck: {
                    if (restrictionType != null && restrictionType.intValue() == 3) {
                        String validUntil = product.deliveryValidUntil;
                        try {
                            if (DateConverter.toCalendarDate(DateConverter.parse("", validUntil)).compareToDate(new CalendarDate()) >= 0) {
                                break deliveryCheck;
                            }
                        } catch (Exception unused) {
                        }
                        if (documentType == DocumentType.dtDeliveryExternal) {
                            DenialSupplier denialSupplier = new DenialSupplier(1);
                            permissionSource = new PermissionSource(1, denialSupplier);
                            break decision;
                        }
                    }
                }
                mpCheck: {
                    if (restrictionType != null && restrictionType.intValue() == 3) {
                        String validUntil = product.mpValidUntil;
                        try {
                            if (DateConverter.toCalendarDate(DateConverter.parse("", validUntil)).compareToDate(new CalendarDate()) >= 0) {
                                break mpCheck;
                            }
                        } catch (Exception unused2) {
                        }
                        if (documentType == DocumentType.dtMP) {
                            DenialSupplier denialSupplier = new DenialSupplier(2);
                            permissionSource = new PermissionSource(1, denialSupplier);
                            break decision;
                        }
                    }
                }
                permissionSource = new PermissionSource(2, AccessDecision.ALLOW);
            }

            TaskScheduler scheduler = SchedulerPool.background;
            Objects.requireNonNull(scheduler, "scheduler is null");
            ScheduledSource scheduledSource = new ScheduledSource(3, permissionSource, scheduler);

            AddProductMapper mapper = new AddProductMapper(weakReference, resultSlot, documentContext, documentType);
            MappedSource mappedSource = new MappedSource(scheduledSource, mapper);
            PeekSource peekSource = new PeekSource(mappedSource, EmptyConsumers.EMPTY_CONSUMER, new ActivityBoundRunnable(weakReference, onDone));
            PeekSource peekSource2 = new PeekSource(peekSource, new ActivityBoundRunnable(weakReference, onDone), EmptyConsumers.EMPTY_ACTION);

            ItemDialogFactory dialogFactory = new ItemDialogFactory(documentContext, documentType, i);

            try {
                DialogLauncher dialogLauncher = new DialogLauncher(peekSource2, dialogFactory, fragmentManager, "AddProductDialogFragment", false);
                dialogLauncher.launch();
            } catch (IllegalStateException unused3) {
                Activity activity = (Activity) weakReference.get();
                if (activity != null && onDone != null) {
                    activity.runOnUiThread(onDone);
                }
            }
        } else {
            Activity activity2 = (Activity) weakReference.get();
            if (activity2 != null && onDone != null) {
                activity2.runOnUiThread(onDone);
            }
        }
    }
}
