package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The arguments of an item dialog as an observable: the product's lot control profile (read in
 * the background, as TAppInvent.createIdFlow) wrapped in a RefHolder, or a RefHolder without a
 * profile when the product has none or it is not found.
 */
public final class ItemObservable {
    public final int kind;

    public ItemObservable(int kind) {
        this.kind = kind;
    }

    public Observable<RefHolder> createObservable(Integer lotControl, DocumentType type, DocumentContext context) {
        if (lotControl == null || lotControl <= 0) {
            return Observable.just(new RefHolder(null));
        }
        return pl.com.galnolix.android.inventapp.main.TAppInvent.createIdFlow(lotControl)
                .map(RefHolder::new)
                .defaultIfEmpty(new RefHolder(null))
                .subscribeOn(Schedulers.io());
    }
}
