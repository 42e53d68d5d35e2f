/*
 * Gathers small stateless callback roles: Rx error forwarding, console logging, backend selection
 * from preferences and module-install error logging. syncAndSave remaps receipt products that lack
 * an external id to products found by barcode. It adds the new-to-old id pairs to the task's map,
 * runs two submit steps over the receipt and then submits it. fromStyleRes reads calendar item
 * style attributes and returns a fresh handler once the inset edges pass their checks. The class
 * holds no instance state, so both shared instances behave alike.
 */
package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.Log;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class AppErrorHandler implements ValueConsumer, Logger2, Transformer, BackendSelector, ErrorListener {
    public static final AppErrorHandler INSTANCE = new AppErrorHandler();

    public static final AppErrorHandler SECOND_INSTANCE = new AppErrorHandler();

    public static AppErrorHandler fromStyleRes(Context context, int styleResId) {
        // A style id of 0 is rejected before any attribute is read.
        Preconditions4.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(styleResId, com.google.android.material.R.styleable.MaterialCalendarItem);
        int dimensionPixelOffset = typedArrayObtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = typedArrayObtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = typedArrayObtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = typedArrayObtainStyledAttributes.getDimensionPixelOffset(3, 0);
        // Edges come from styleable indices 0, 2, 1, 3 for left, top, right, bottom; the Rect
        // holds copies, so the checks after recycle still see the values.
        Rect rect = new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        MaterialResources.getColorStateList(context, typedArrayObtainStyledAttributes, 4);
        MaterialResources.getColorStateList(context, typedArrayObtainStyledAttributes, 9);
        MaterialResources.getColorStateList(context, typedArrayObtainStyledAttributes, 7);
        typedArrayObtainStyledAttributes.getDimensionPixelSize(8, 0);
        ShapeAppearanceModel.builder(context, typedArrayObtainStyledAttributes.getResourceId(5, 0), typedArrayObtainStyledAttributes.getResourceId(6, 0)).build();
        typedArrayObtainStyledAttributes.recycle();
        AppErrorHandler appErrorHandler = new AppErrorHandler();
        Preconditions4.checkNonNegative(rect.left);
        Preconditions4.checkNonNegative(rect.top);
        Preconditions4.checkNonNegative(rect.right);
        Preconditions4.checkNonNegative(rect.bottom);
        return appErrorHandler;
    }

    public static boolean syncAndSave(DocumentTask task, boolean force) throws Exception {
        Document receipt = task.receipt;
        HashMap map2 = task.productIdMap;
        DocumentHandle documentHandle2 = task.handle;
        HashMap map3 = new HashMap();
        // Items whose product has an external id are skipped; the rest are keyed by productId, so
        // two items sharing an id keep only the later product.
        for (Object item : receipt.getItems()) {
            ReceiptItem2 receiptItem2 = (ReceiptItem2) item;
            String externalId = receiptItem2.settings.externalId;
            // only products without an external id are remapped
            if (externalId != null && !externalId.isEmpty()) {
                continue;
            }
            Product product2 = receiptItem2.settings;
            map3.put(product2.productId, product2);
        }
        HashMap map4 = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map3.entrySet()) {
            Product product3 = (Product) entry.getValue();
            ErrorWindowHelper notifier = TAppInvent.notifier;
            // The replacement is looked up by the original product's default barcode in this
            // document's context; with no match the entry is left out of the result map.
            Product productFindProductByCode = ((TAppInvent) InventApp.app).findProductByCode(documentHandle2, product3.defaultBarcode);
            if (productFindProductByCode != null) {
                // The id comes from the stored product matching the found product's external id,
                // or from the original product when that lookup is null; getClass throws
                // NullPointerException on a null id.
                Integer productId = Objects.requireNonNullElse(((TAppInvent) InventApp.app).database.findProductByExternalId(productFindProductByCode.externalId), product3).productId;
                productId.getClass();
                productFindProductByCode.productId = productId;
                if (productFindProductByCode.barcodes == null) {
                    productFindProductByCode.barcodes = new BarcodeSet(29);
                }
                productFindProductByCode.validate();
                ((TAppInvent) InventApp.app).database.saveProduct(productFindProductByCode);
                productFindProductByCode.gastroSet = new OrderList();
            }
            if (productFindProductByCode != null) {
                // Maps the updated product to the original product id, so a receipt product 12
                // matched by barcode yields found-product -> 12 in the task's map.
                map4.put(productFindProductByCode, (Integer) entry.getKey());
            }
        }
        map2.putAll(map4);
        ArrayList arrayList = new ArrayList();
        // The reconciler gets the merged map; both steps run in list order on the receipt before
        // submission.
        arrayList.add(new ReceiptReconciler(map2));
        arrayList.add(new DrsOrderDescriptionHandler());
        for (Object handler : arrayList) {
            ((DocumentSubmitStep) handler).handle(receipt);
        }
        return ((TAppInvent) InventApp.app).submitDocument(receipt, documentHandle2, force);
    }

    @Override
    public final void accept(Object obj) {
        // A null throwable still yields a wrapped error, with a new NullPointerException as cause
        // and "null" in the message.
        Throwable th = (Throwable) obj;
        RxJavaPlugins.onError(new WrappedRuntimeException("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + th, th == null ? new NullPointerException() : th));
    }

    @Override
    public void logError(Level level, String str, Throwable th) {
        // %7s right-aligns the level to seven characters, so SEVERE prints as " SEVERE: msg"; th
        // must be non-null or printStackTrace throws.
        System.out.println(String.format("%7s: %s", level.toString(), str));
        th.printStackTrace();
    }

    @Override
    public Object transform(Request request) {
        return new ThreadPool();
    }

    @Override
    public ModuleSelection createBackend(Context context, String str, PreferenceReader preferenceReader) {
        ModuleSelection backendProvider = new ModuleSelection();
        // A non-zero preference wins with selection 1 and defaultValue unset; pref 0 with default
        // 5 gives selection -1; both zero keep the initial selection.
        if ((backendProvider.prefValue = preferenceReader.readIntPref(context, str, true)) != 0) {
            backendProvider.selection = 1;
            return backendProvider;
        }
        if ((backendProvider.defaultValue = preferenceReader.readIntPrefOrDefault(context, str)) != 0) {
            backendProvider.selection = -1;
        }
        return backendProvider;
    }

    @Override
    public void onError(Exception exc) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exc);
    }

    @Override
    public void logMessage(Level level, String str) {
        System.out.println(String.format("%7s: %s", level.toString(), str));
    }
}
