/*
 * One class serves many callback and adapter roles; which role an instance plays is set by its
 * kind and by the object stored in target. Methods that serve several roles switch on kind: the
 * constructor, onEvent, resolve, onItemClick and onItemLongClick. Every other method casts target
 * straight to the type its role needs, so a kind and target that do not match fail with
 * ClassCastException. Roles include forwarding list changes to a RecyclerView adapter, completing
 * a future, relaying menu callbacks, reading camera zoom limits, handling customer and document
 * picks in dialogs, and posting a gzipped JSON request over HTTP.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;
import android.view.View;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.ChooseIconElementDialog;
import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;
import pl.com.galnolix.android.inventapp.ui.complement.DialogFilterTemplate;
import pl.com.galnolix.android.inventapp.ui.customer.CustomerDetailsDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentFilter;
import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

public class ZoomImplLegacy implements MenuPresenter.Callback, ListUpdateListener, ItemClickListener, ValueListener, ResultResolver, ResultCallback4, Delegating, SearchListener, SharedCallback, ZoomImpl, CustomerPickedListener, ListenerCallback, ResultCallback {
    /**
     * Created lazily by getInstance with kind 0 and a null target.
     */
    public static ZoomImplLegacy instance;
    public static final Preset DEFAULT_PRESET = new Preset(0, false, false, 0, 0);
    /**
     * Used by the int constructor's default branch when the reflective factory lookup fails.
     */
    public static final BasicInfoFactory FALLBACK_INFO_FACTORY = new BasicInfoFactory(1);
    /**
     * Second entry in the factory array that kind 2 builds.
     */
    public static final MultiFactory EXTRA_SCHEMA_FACTORY = new MultiFactory(15);
    /**
     * Fixed at construction; it selects the branch taken in the constructor and in each method
     * that switches on it.
     */
    public final int kind;
    /**
     * Object the active role works on; each method casts it to the type it expects without
     * checking first.
     */
    public Object target;

    /**
     * Chooses what target holds from kind: 2 gets an AppBridge, 29 gets a looked-up quirk, and
     * every other kind gets a composite factory.
     */
    public ZoomImplLegacy(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                {
                    SchemaRuntime runtime = SchemaRuntime.INSTANCE;
                    // The generated factory is listed ahead of the extra one.
                    SchemaInfoFactory[] factories = {MultiFactory.GENERATED, EXTRA_SCHEMA_FACTORY};
                    AppBridge bridge = new AppBridge(factories);
                    Charset charset = ProtoInternal.UTF_8;
                    target = bridge;
                    return;
                }
            case 29:
                // Target comes from the bootstrap lookup keyed by class.
                target = (SmallDisplaySizeQuirk) AppBootstrap.instance.get(SmallDisplaySizeQuirk.class);
                return;
            default:
                {
                    LiteInfoFactory descriptorFactory;
                    try {
                        // Calls the static getInstance of the named class by reflection. Any
                        // exception, such as the class or method being absent, falls back to
                        // FALLBACK_INFO_FACTORY, so a missing class is not an error here.
                        descriptorFactory = (LiteInfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                                .getDeclaredMethod("getInstance", null).invoke(null, null);
                    } catch (Exception e) {
                        descriptorFactory = FALLBACK_INFO_FACTORY;
                    }
                    // The generated factory comes first, then the reflectively found one or the
                    // fallback.
                    LiteInfoFactory[] factories = {BasicInfoFactory.GENERATED, descriptorFactory};
                    CompositeInfoFactory composite = new CompositeInfoFactory();
                    composite.factories = factories;
                    Charset charset = LiteInternal.UTF_8;
                    target = composite;
                    return;
                }
        }
    }

    /**
     * Kind 17 wraps an option map. The map may hold no target class or CameraUseCase, and it
     * always ends up with a target name.
     */
    public ZoomImplLegacy(OptionMap options) {
        this.kind = 17;
        this.target = options;
        OptionKey targetClassKey = TargetConfig.TARGET_CLASS;
        Object targetName = null;
        Object targetClass = null;
        try {
            // getRequiredOption throws IllegalArgumentException for an absent key; that is caught,
            // so a missing class leaves targetClass null.
            targetClass = options.getRequiredOption(targetClassKey);
        } catch (IllegalArgumentException e) {
        }
        Class cls = (Class) targetClass;
        // A null class passes; only a class other than CameraUseCase is rejected.
        if (cls != null && !cls.equals(CameraUseCase.class)) {
            ErrorHelper.throwInvalid("Invalid target class configuration for ", this, ": ", cls);
            throw null;
        }
        OptionMap mutableOptions = (OptionMap) this.target;
        mutableOptions.putOptional(TargetConfig.TARGET_CLASS, CameraUseCase.class);
        OptionKey targetNameKey = TargetConfig.TARGET_NAME;
        try {
            targetName = mutableOptions.getRequiredOption(targetNameKey);
        } catch (IllegalArgumentException e) {
        }
        // A name is made only when none is set, as the canonical class name plus "-" plus a random
        // UUID, so a name the caller gave is kept.
        if (targetName == null) {
            String str = CameraUseCase.class.getCanonicalName() + "-" + UUID.randomUUID();
            mutableOptions.putOptional(TargetConfig.TARGET_NAME, str);
        }
    }

    /**
     * Leaves target null; getInstance uses this constructor.
     */
    public ZoomImplLegacy(int i, boolean z) {
        this.kind = i;
    }

    /**
     * Synchronized so that two concurrent first calls still create a single instance.
     */
    public static synchronized ZoomImplLegacy getInstance() {
        if (instance == null) {
            instance = new ZoomImplLegacy(0, false);
        }
        return instance;
    }

    private final void onViewHint(View view, int i) {
    }

    public ZoomImplLegacy(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public Object retrieveWithPolicy(OptionKey optionKey, OptionPolicy optionPolicy) {
        // This method and the other option lookups below pass this instance to UiHelpers rather
        // than reading target directly.
        return UiHelpers.replaceValue(this, optionKey, optionPolicy);
    }

    /**
     * Kind 25 assigns the picked customer to the current document, kind 27 filters the document
     * list by customer, and any other kind fills a filter template.
     */
    @Override
    public void onEvent(Customer customer) {
        switch (this.kind) {
            case 25:
                {
                    CustomerDetailsDialog customerDetailsDialog = (CustomerDetailsDialog) this.target;
                    try {
                        InventApp app = InventApp.app;
                        // When no document is open, nothing changes, but the dialog is still
                        // dismissed at the end.
                        if (((TAppInvent) app).currentDocument != null) {
                            int customerId = customer.customerId;
                            // Picking the customer the document already has leaves the document
                            // untouched and the listener is not told.
                            if (customerId != ((TAppInvent) app).currentDocument.customer.customerId) {
                                ((TAppInvent) app).currentDocument.customerId = customerId;
                                ((TAppInvent) app).currentDocument.customer = customer;
                                ((TAppInvent) app).currentDocument.dirty = true;
                                // inventInfo is ';'-separated and needs at least two fields to
                                // be touched. Field 0 is the price level and field 1 the discount
                                // to 2 decimals, both blank for non-sales documents. Field 2, if
                                // present, is the tax mode, and any further fields are kept.
                                if (!((TAppInvent) app).currentDocument.inventInfo.isEmpty()) {
                                    String[] params = ThreadUtil.split(((TAppInvent) InventApp.app).currentDocument.inventInfo, ";");
                                    if (params.length >= 2) {
                                        DocumentType documentType = ((TAppInvent) InventApp.app).currentDocument.documentType;
                                        if (DocumentUtils.isSalesDocument(documentType)) {
                                            params[0] = "" + customer.defaultPriceLevel;
                                            params[1] = customer.discountRate.format(2);
                                        } else {
                                            params[0] = "";
                                            params[1] = "";
                                        }
                                        if (params.length >= 3) {
                                            params[2] = String.valueOf(DocumentUtils.getTaxMode(documentType, customer));
                                        }
                                        ((TAppInvent) InventApp.app).currentDocument.setInventInfo(ThreadUtil.join(params, ";"));
                                    }
                                }
                                // The listener is called after the document fields are updated. If
                                // any earlier step throws, the exception is logged, this call is
                                // skipped, and the code moves on to dismiss.
                                customerDetailsDialog.customerSource.listener.onEvent(customer);
                            }
                        }
                    } catch (Exception e) {
                        InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                    }
                    // Outside the try, so the dialog closes whether or not the update succeeded.
                    customerDetailsDialog.dismiss();
                    return;
                }
            case 27:
                {
                    DialogDocumentFilter dialogDocumentFilter = (DialogDocumentFilter) this.target;
                    DocumentListFragment documentListFragment = dialogDocumentFilter.documentListFragment;
                    int i = customer.customerId;
                    // commit writes synchronously, so the stored customer id is saved before
                    // applyFilters runs.
                    documentListFragment.prefs.edit().putInt("Document.List.Fragment.Filters.CustomerId", i).commit();
                    // Reapplies the current filters together with the new customer id.
                    documentListFragment.applyFilters(documentListFragment.getFilters(), i);
                    dialogDocumentFilter.sourceText.setText(customer.name);
                    dialogDocumentFilter.docTypePicker.dismiss();
                    return;
                }
            default:
                {
                    DialogFilterTemplate dialogFilterTemplate = (DialogFilterTemplate) this.target;
                    dialogFilterTemplate.nameText.setText(customer.name);
                    // customer.externalId must be numeric; a NumberFormatException here escapes and the
                    // picker stays open.
                    int parseInt = Integer.parseInt(customer.externalId);
                    // Hands on both the internal customer id and the parsed external id; the
                    // template picker closes only if this call returns.
                    dialogFilterTemplate.listener.onFilterChanged(customer.customerId, parseInt);
                    dialogFilterTemplate.template.dismiss();
                    return;
                }
        }
    }

    @Override
    public float getMinZoom() {
        // Fixed at 1.0, the same floor that getMaxZoom enforces.
        return 1.0f;
    }

    public void onTypefaceLoaded(Typeface typeface) {
        TypefaceTextHelper textHelper = (TypefaceTextHelper) this.target;
        // The helper is refreshed only when applyTypeface returns true.
        if (textHelper.applyTypeface(typeface)) {
            textHelper.refresh(false);
        }
    }

    @Override
    public boolean containsOption(OptionKey optionKey) {
        return UiHelpers.containsKey(this, optionKey);
    }

    @Override
    public void onRangeInserted(int position, int count) {
        ((RecyclerView.Adapter) this.target).notifyItemRangeInserted(position, count);
    }

    @Override
    public void onSecondValue(int i) {
    }

    @Override
    public OptionPolicy getOptionPolicy(OptionKey optionKey) {
        return UiHelpers.getItem(this, optionKey);
    }

    @Override
    public Rect getCropRegion() {
        // Size of the sensor's active array, read from the camera characteristics wrapper.
        Rect rect = (Rect) ((CameraCharacteristicsWrapper) this.target).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // getClass works as a null check: if the characteristic is absent, NullPointerException is
        // thrown here instead of null being returned.
        rect.getClass();
        return rect;
    }

    @Override
    public void onResult(ConnectionStatus status) {
        // Error code 0 counts as success; any other value goes down the failure path.
        boolean success = status.errorCode == 0;
        TelemetryClientBase telemetryClientBase = (TelemetryClientBase) this.target;
        if (success) {
            // On success, the service request is made with the client's stored scopes.
            telemetryClientBase.requestService(null, telemetryClientBase.scopes);
            return;
        }
        BitmapSource bitmapSource = telemetryClientBase.failureListener;
        // The failure listener is optional; when it is null, a failed connection is dropped
        // silently.
        if (bitmapSource != null) {
            ((ConnectionFailedListener) bitmapSource.value).onConnectionFailed(status);
        }
    }

    @Override
    public void onFailure(Throwable th) {
        // Only a TimeoutException fails the future. Any other failure completes it with an empty
        // list, so callers cannot tell those errors apart from an empty result.
        boolean timedOut = th instanceof TimeoutException;
        Completer completer = (Completer) this.target;
        if (timedOut) {
            completer.setException(th);
            return;
        }
        completer.set(Collections.EMPTY_LIST);
    }

    @Override
    public void addCaptureOptions(UseCaseBuilder useCaseBuilder) {
    }

    @Override
    public void onFirstValue(int i) {
    }

    @Override
    public void onSuccess(Object obj) {
        List list = (List) obj;
        // A null result throws NullPointerException here. The list is copied, so later changes to
        // the source list do not reach the future's value.
        list.getClass();
        ArrayList arrayList = new ArrayList<>(list);
        ((Completer) this.target).set(arrayList);
    }

    @Override
    public void onRangeChanged(int position, int count, Object payload) {
        ((RecyclerView.Adapter) this.target).notifyItemRangeChanged(position, count, payload);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes the root of its parent menu, with false passed to close,
        // before the callback is told.
        if (menu instanceof SubMenuBuilder) {
            ((MenuBuilder) ((SubMenuBuilder) menu).getParentMenu()).getRootMenu().close(false);
        }
        // The presenter's callback may be null, in which case the close is not forwarded.
        MenuPresenter.Callback callback = ((MenuPresenterBase) this.target).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void onCaptureResult(TotalCaptureResult totalCaptureResult) {
    }

    @Override
    public Object resolve(Coroutine collector, Continuation continuation) {
        // Kinds 8 to 11 wrap the collector in a CoroutineBody with codes 1, 7, 13 and 19 and pass
        // it to an IndexedFlowCollector. Kind 14 uses code 20 with an AppBridge, and any other
        // kind uses code 21 with a QueryChannel.
        int kind = this.kind;
        Object unit = Unit.INSTANCE;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (kind) {
            case 8:
                {
                    Object result = ((IndexedFlowCollector) this.target).resolve(new CoroutineBody(collector, 1), continuation);
                    // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any
                    // other result means the work finished and becomes Unit.
                    return result == suspended ? result : unit;
                }
            case 9:
                {
                    Object result = ((IndexedFlowCollector) this.target).resolve(new CoroutineBody(collector, 7), continuation);
                    return result == suspended ? result : unit;
                }
            case 10:
                {
                    Object result = ((IndexedFlowCollector) this.target).resolve(new CoroutineBody(collector, 13), continuation);
                    return result == suspended ? result : unit;
                }
            case 11:
                {
                    Object result = ((IndexedFlowCollector) this.target).resolve(new CoroutineBody(collector, 19), continuation);
                    return result == suspended ? result : unit;
                }
            case 14:
                {
                    Object result = ((AppBridge) this.target).collect(new CoroutineBody(collector, 20), continuation);
                    return result == suspended ? result : unit;
                }
            default:
                {
                    ((QueryChannel) this.target).collect(new CoroutineBody(collector, 21), continuation);
                    return suspended;
                }
        }
    }

    @Override
    public void onValueChanged(int i, float f) {
    }

    @Override
    public void visitOptions(MultiTask multiTask) {
        UiHelpers.storeItem(this, multiTask);
    }

    @Override
    public void onRangeRemoved(int position, int count) {
        ((RecyclerView.Adapter) this.target).notifyItemRangeRemoved(position, count);
    }

    @Override
    public void resetZoom() {
    }

    @Override
    public void onItemClick(View view, int i) {
        // Kind 20 hands the clicked item and the dialog's tag to the listener and then closes the
        // dialog; other kinds route the position to onItemSelected.
        switch (this.kind) {
            case 20:
                {
                    ChooseIconElementDialog chooseIconElementDialog = (ChooseIconElementDialog) this.target;
                    // The position indexes the adapter's items directly, so it must be within
                    // range.
                    chooseIconElementDialog.listener.onItemEvent(view, i, (ChoiceItem) chooseIconElementDialog.adapter.items.get(i), chooseIconElementDialog.getTag());
                    Dialog dialog = chooseIconElementDialog.getDialog();
                    // getDialog returns null when the fragment has no dialog, hence the check
                    // before dismiss.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }
            default:
                onItemSelected(i);
                return;
        }
    }

    @Override
    public void onItemLongClick(View view, int i) {
        // Long clicks do nothing for kind 20 and act like a normal click for any other kind.
        switch (this.kind) {
            case 20:
                break;
            default:
                onItemSelected(i);
                break;
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        MenuPresenterBase presenter = (MenuPresenterBase) this.target;
        // The presenter's own menu is not forwarded and false is returned. Any other menu must be
        // a SubMenuBuilder with an item, or the cast or getClass call throws.
        if (menu != presenter.menu) {
            ((SubMenuBuilder) menu).getItem().getClass();
            MenuPresenter.Callback callback = presenter.callback;
            if (callback != null) {
                return callback.onOpenSubMenu(menu);
            }
        }
        return false;
    }

    @Override
    public float getMaxZoom() {
        // Missing values and values below 1 are clamped to 1. For example, 0.5 becomes 1.0 and 4.0
        // stays 4.0.
        Float f = (Float) ((CameraCharacteristicsWrapper) this.target).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (f == null || f < 1.0f) {
            return 1.0f;
        }
        return f;
    }

    @Override
    public OptionSource getConfig() {
        // Returns target as the option source; getDelegate gives the same object.
        return (OptionSource) this.target;
    }

    @Override
    public OptionSource getDelegate() {
        return getConfig();
    }

    @Override
    public Object retrieveOrDefault(OptionKey optionKey, Object obj) {
        return UiHelpers.putValue(this, optionKey, obj);
    }

    /**
     * In selection mode, taps toggle row selection. Outside it, a tap starts completion at once
     * for the single tapped document.
     */
    public void onItemSelected(int i) {
        CompletionDocumentList completionDocumentList = (CompletionDocumentList) this.target;
        if (completionDocumentList.selectDocsEnable) {
            // Negative positions are ignored in selection mode only; outside it, the position is
            // used without a check.
            if (i >= 0) {
                ListSearchHolder listSearchHolder = completionDocumentList.presenter;
                boolean multiSelect = listSearchHolder.multiSelect;
                ListSearchHolder adapterDataObservable = listSearchHolder;
                if (!multiSelect) {
                    // Single-select mode toggles the row and redraws just that one row.
                    listSearchHolder.toggle(i);
                    adapterDataObservable.notifyItemRangeChanged(i, 1, null);
                    return;
                }
                DocumentType documentType = listSearchHolder.selectedType;
                List list = listSearchHolder.filteredDocuments;
                // The first pick in multi-select fixes the document type and customer for the
                // whole selection and redraws the full list rather than one row.
                if (documentType == null) {
                    listSearchHolder.selectedType = ((Document) list.get(i)).documentType;
                    listSearchHolder.selectedCustomerId = ((Document) listSearchHolder.filteredDocuments.get(i)).customerId;
                    listSearchHolder.toggle(i);
                    listSearchHolder.notifyChanged();
                    return;
                }
                // A row whose type or customer differs from the fixed ones is ignored without
                // feedback.
                if (documentType == ((Document) list.get(i)).documentType && listSearchHolder.selectedCustomerId == ((Document) listSearchHolder.filteredDocuments.get(i)).customerId) {
                    Document document = (Document) listSearchHolder.filteredDocuments.get(i);
                    // When restrictOrders is on and the fixed type is dtOrderFromCustomer, only
                    // documents whose receiptId is already in selectedIds get toggled.
                    if (listSearchHolder.restrictOrders && listSearchHolder.selectedType == DocumentType.dtOrderFromCustomer && !listSearchHolder.selectedIds.contains(document.receiptId)) {
                        return;
                    }
                    listSearchHolder.toggle(i);
                    // Removing the last selection clears the fixed type and sets the customer to
                    // -1, so the next pick starts a new selection. The whole list is then redrawn.
                    if (listSearchHolder.selectedIds.isEmpty()) {
                        listSearchHolder.selectedType = null;
                        listSearchHolder.selectedCustomerId = -1;
                        listSearchHolder.notifyChanged();
                        return;
                    }
                    adapterDataObservable.notifyItemRangeChanged(i, 1, null);
                }
            }
            return;
        }
        // The tapped document goes in as a one-element ArrayList that can be changed.
        CompletionDocumentList.startCompletion(completionDocumentList, new ArrayList<>(Collections.singletonList((Document) completionDocumentList.presenter.filteredDocuments.get(i))));
    }

    @Override
    public Object retrieveOption(OptionKey optionKey) {
        return UiHelpers.getValue(this, optionKey);
    }

    @Override
    public void onMoved(int from, int to) {
        ((RecyclerView.Adapter) this.target).notifyItemMoved(from, to);
    }

    @Override
    public Set getPolicies(OptionKey optionKey) {
        return UiHelpers.getEntries(this, optionKey);
    }

    @Override
    public Set listOptions() {
        return UiHelpers.getKeys(this);
    }

    /**
     * Posts requestData.second as gzipped JSON to the URL in requestData.first. The outcome comes
     * back as a TransportResponse holding a status code, an optional redirect URL and
     * nextRequestMillis.
     */
    public TransportResponse sendRequest(CacheManager requestData) throws IOException {
        TransportBackend backend = (TransportBackend) this.target;
        URL url = (URL) requestData.first;
        Log.d("TransportRuntime.".concat("CctTransportBackend"), String.format("Making request to: %s", url));
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is 30000 ms, that is 30 s; the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; a 301, 302 or 307 goes back to the caller with its
        // Location URL.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) requestData.apiKey;
        // The API key header is sent only when requestData carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Try-with-resources closes the gzip stream before the connection's output stream, so the
        // gzip trailer is written before the response is read.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
                OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            TaskDispatcher dispatcher = backend.dispatcher;
            LogRequest logRequest = (LogRequest) requestData.second;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
            JsonEncoderConfig config = (JsonEncoderConfig) dispatcher.target;
            JsonObjectWriter encoder = new JsonObjectWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            encoder.add(logRequest);
            encoder.close();
            encoder.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't open connection, returning with 500", e);
            return new TransportResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't encode request, returning with 400", e);
            return new TransportResponse(400, null, 0L);
        }
        // Failures from this point on, such as getResponseCode throwing IOException, escape the
        // method because it declares IOException.
        int responseCode = httpURLConnection.getResponseCode();
        Log.i("TransportRuntime.".concat("CctTransportBackend"), "Status Code: " + responseCode);
        Log.i("TransportRuntime.".concat("CctTransportBackend"), "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
        Log.i("TransportRuntime.".concat("CctTransportBackend"), "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
        // A status that is neither a redirect nor 200 is returned with its code; the body is not
        // read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0L);
            }
            // The body is decompressed only when the response's Content-Encoding header is exactly
            // "gzip".
            try (InputStream inputStream = httpURLConnection.getInputStream();
                    InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                            ? new GZIPInputStream(inputStream)
                            : inputStream) {
                // The delay before the next request comes from the parsed response body; every
                // other path returns 0.
                long nextRequestMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream))).nextRequestMillis;
                return new TransportResponse(responseCode, null, nextRequestMillis);
            }
        }
        // If the Location header is missing, new URL with a null spec throws
        // MalformedURLException.
        String location = httpURLConnection.getHeaderField("Location");
        return new TransportResponse(responseCode, new URL(location), 0L);
    }
}
