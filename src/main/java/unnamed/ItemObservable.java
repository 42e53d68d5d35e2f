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
        TextPayload info = itemInfo(context);
        if (lotControl == null || lotControl <= 0) {
            return Observable.just(new RefHolder(null, info));
        }
        return pl.com.galnolix.android.inventapp.main.TAppInvent.createIdFlow(lotControl)
                .map(profile -> new RefHolder(profile, info))
                .defaultIfEmpty(new RefHolder(null, info))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The info line of the item dialog: the product's name, then the code the line was found by
     * (its default barcode when none was given) and the product's index; the counter shows the
     * product's stock.
     */
    public static TextPayload itemInfo(DocumentContext context) {
        Product product = context.product != null ? context.product : context.settings;
        String name = context.productName != null ? context.productName : product != null ? product.name : "";
        String code = context.barcode != null ? context.barcode : product != null ? product.defaultBarcode : null;
        String index = product != null ? product.index : null;
        return new TextPayload(new PrefixedName(name, code != null ? code : "", index != null ? index : ""),
                product != null ? product.abbrevName : null, product != null ? product.stockAmount : null);
    }
}
