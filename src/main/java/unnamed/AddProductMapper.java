package unnamed;

import android.app.Activity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.lang.ref.WeakReference;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Turns the decision of PurchaseDialogHelper into the item dialog's arguments: an allowed product
 * gets them from the item source (its lot control profile), a refused one shows why on the
 * activity, while it is still there, and gives no dialog.
 */
public final class AddProductMapper implements Function<Object, ObservableSource<?>> {
    public final WeakReference activityRef;
    public final ItemObservable itemSource;
    public final DocumentContext documentContext;
    public final DocumentType documentType;

    public AddProductMapper(WeakReference activityRef, ItemObservable itemSource, DocumentContext documentContext, DocumentType documentType) {
        this.activityRef = activityRef;
        this.itemSource = itemSource;
        this.documentContext = documentContext;
        this.documentType = documentType;
    }

    @Override
    public final ObservableSource<?> apply(Object decision) {
        if (decision == AccessDecision.ALLOW) {
            return this.itemSource.createObservable(this.documentContext.product.lotControl, this.documentType, this.documentContext);
        }
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            int message = decision == AccessDecision.RECEIVING_DEADLINE_PASSED
                    ? R.string.product_receiving_deadline_passed
                    : R.string.product_order_deadline_passed;
            TAppInvent.notifier.showMessageWithIcon(activity, R.string.titlebar_error, message);
        }
        return Observable.empty();
    }
}
