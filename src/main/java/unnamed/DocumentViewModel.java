package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * State of the document edit screen shared by its activity, pages, camera and item dialogs: the
 * current document and its header values as LiveData, and the code lookups. Each scanned or typed
 * code becomes a DocumentRequest numbered from {@code counter}; requests made before the last
 * reset are dropped.
 */
public final class DocumentViewModel extends ViewModel {
    public final AtomicLong counter = new AtomicLong(0);
    /** Requests with an id up to this value are stale. */
    public long savedCounter = 0;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Set while a delayed auto-save is pending; scanned codes are ignored meanwhile. */
    public volatile boolean autoSaveActive = false;
    public final Runnable autoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            savedCounter = counter.get();
            autoSaveActive = false;
        }
    };
    public volatile boolean busy = false;
    public boolean stopped = false;
    public boolean paused = false;
    public boolean codeDialogPending = false;
    /** True while a code is being entered for a search of the product list. */
    public boolean searchActive = false;

    /** Document name shown as the screen title. */
    public final MutableLiveData nameLiveData = new MutableLiveData();
    public final MutableLiveData countLiveData = new MutableLiveData();
    /** PendingAction(callback, code): a code to submit again. */
    public final MutableLiveData statusLiveData = new MutableLiveData();
    /** PendingAction(activity, code): a code to handle on a worker thread. */
    public final MutableLiveData loadingLiveData = new MutableLiveData();
    /** ValueHolder with the outcome of a lookup, handed out once. */
    public final MutableLiveData messageLiveData = new MutableLiveData();
    public final MutableLiveData documentLiveData = new MutableLiveData();
    public final MutableLiveData itemsLiveData = new MutableLiveData();
    public final MutableLiveData stateLiveData = new MutableLiveData();
    public final MutableLiveData locationLiveData = new MutableLiveData();
    public final MutableLiveData kkServerLiveData = new MutableLiveData();
    /** CameraEvent for the camera scanner. */
    public final MutableLiveData cameraEvents = new MutableLiveData();
    public final MutableLiveData resumeEvents = new MutableLiveData();
    /** Boolean: feedback after a camera scan (found or not). */
    public final MutableLiveData stopEvent = new MutableLiveData();

    // Header values of the navigator page.
    public final MutableLiveData status = new MutableLiveData();
    public final MutableLiveData store = new MutableLiveData();
    public final MutableLiveData stock = new MutableLiveData();
    public final MutableLiveData items = new MutableLiveData();
    public final MutableLiveData currency = new MutableLiveData();
    public final MutableLiveData exchangeRate = new MutableLiveData();
    public final MutableLiveData taxRate = new MutableLiveData();
    public final MutableLiveData net = new MutableLiveData();
    public final MutableLiveData gross = new MutableLiveData();
    /** View visibility of the price fields. */
    public final MutableLiveData priceVisibility = new MutableLiveData();
    public final MutableLiveData priceLevel = new MutableLiveData();
    public final MutableLiveData discount = new MutableLiveData();
    /** The outcome of a finished action, handed out once (ValueHolder); posted by PostRunnable's default kind. */
    public final MutableLiveData result = new MutableLiveData();
    /** Texts of the item list's totals sheet: the line count, the purchase (net) and sale (gross) totals. */
    public final MutableLiveData summaryLiveData = new MutableLiveData();
    public final MutableLiveData purchaseTotalLiveData = new MutableLiveData();
    public final MutableLiveData saleTotalLiveData = new MutableLiveData();
    /** The document's status code (Integer), which colours the item list's add button. */
    public final MutableLiveData documentStatusLiveData = new MutableLiveData();

    /** True when the request was made before the last reset and is to be dropped. */
    public boolean isHandled(DocumentRequest request) {
        return request.id <= savedCounter;
    }

    /** Drops a stale request at once (true); false when it is to be looked up. */
    public boolean tryHandle(DocumentRequest request) {
        return isHandled(request);
    }

    /** Hands the lookup outcome (one product or none) to the activity. */
    public void complete(DocumentRequest request, Product product, Decimal price) {
        if (isHandled(request)) {
            if (request.source != EditSource.CAMERA_FRAGMENT && request.callback != null) {
                request.callback.onComplete();
            }
            return;
        }
        if (request.source == EditSource.CAMERA_FRAGMENT) {
            stopEvent.setValue(product != null);
        }
        DocumentContext context = null;
        if (product != null) {
            context = new DocumentContext(request.barcode, product);
            // The value a weighed code carries: its quantity (first interpretation) or its price,
            // which the line keeps.
            if (price != null && request.format != null && StringUtil.ordinal(request.format.weighedInterpretation) == 0) {
                context.quantity = price;
            } else if (price != null) {
                context.setPrice(price);
                context.forcePrice = request.format != null;
            }
        }
        messageLiveData.setValue(new ValueHolder(new ProviderBundle(request, product, context)));
    }

    /**
     * A product chosen by hand for source (e.g. one of several matches): handed on as the outcome
     * of a new request for its default barcode, as complete() does for a lookup.
     */
    public void applyItem(EditSource source, Product product, Decimal price) {
        String code = product != null ? product.defaultBarcode : null;
        DocumentRequest request = new DocumentRequest(counter.incrementAndGet(), source, code, code, code, code, null, false, null);
        complete(request, product, price);
    }

    /** Drops the requests made so far. */
    public void reset() {
        savedCounter = counter.get();
        busy = false;
    }

    /** Drops the requests made so far and a pending auto-save. */
    public void cancel() {
        handler.removeCallbacks(autoSaveRunnable);
        autoSaveActive = false;
        reset();
    }

    public void post(CameraEvent event) {
        cameraEvents.postValue(event);
    }

    public void beginUpdate() {
        busy = true;
    }

    public void endUpdate() {
        busy = false;
    }

    /** Publishes the document and its lines. */
    public void bindDocument(Document document) {
        documentLiveData.postValue(document);
        if (document != null) {
            itemsLiveData.postValue(new ArrayList(document.items));
        }
    }

    /** Publishes the header values of the document. */
    public void refreshDocument(Document document) {
        if (document == null) {
            return;
        }
        nameLiveData.postValue(document.textInfo);
        countLiveData.postValue(String.valueOf(document.itemCount()));
        // net and gross carry the navigator's status text and its visibility, not the totals.
        summaryLiveData.postValue(String.valueOf(document.itemCount()));
        purchaseTotalLiveData.postValue(document.totalNetto == null ? "" : document.totalNetto.format("0.00"));
        saleTotalLiveData.postValue(document.totalBrutto == null ? "" : document.totalBrutto.format("0.00"));
    }

    public void updateDocument(Document document) {
        bindDocument(document);
        refreshDocument(document);
    }

    public void postDocument(Document document) {
        documentLiveData.postValue(document);
    }

    /** Sends the current document again to its observers. */
    public void reload() {
        documentLiveData.postValue(documentLiveData.getValue());
    }

    public void setCustomer(Object id, String name) {
        status.postValue(name);
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
        handler.removeCallbacks(autoSaveRunnable);
    }
}
