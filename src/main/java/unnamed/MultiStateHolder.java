package unnamed;

import java.util.Collections;

import androidx.lifecycle.LifecycleOwner;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Range;
import android.util.Size;


import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import javax.net.ssl.SSLSocketFactory;

import org.xml.sax.helpers.AttributesImpl;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class MultiStateHolder implements ConfigProvider, PrinterDriver {

    // Selects which role this instance plays; the fields below are reused per role.
    public final int type;
    public Object owner;
    public Object label;
    public Object state;
    public Object extra;
    public Object helper;

    public MultiStateHolder(Set viewFilters, String keyPrefix, String initialLabel) {
        this.type = 6;
        this.state = "";
        this.extra = null;
        this.helper = null;
        this.owner = viewFilters;
        if (keyPrefix != null && !keyPrefix.isEmpty()) {
            if (!keyPrefix.endsWith("/")) {
                this.state = keyPrefix.concat("/");
            } else {
                this.state = keyPrefix;
            }
        }
        this.label = initialLabel;
        String prefix = (String) this.state;
        CalendarDate now = DateConverter.initialize(new CalendarDate());
        ((TAppInvent) InventApp.app).getClass();
        SharedPreferences preferences = InventApp.getPrefs();
        if (viewFilters.contains(ViewFilter.ALL.label)) {
            this.extra = null;
            this.helper = null;
            this.label = "wszystkie";
        }
        if (viewFilters.contains(ViewFilter.YESTERDAY.label)) {
            CalendarDate yesterday = DateConverter.copy(now);
            this.extra = yesterday;
            yesterday.addDays(-1);
            this.helper = null;
            this.label = "od " + ((CalendarDate) this.extra).format("yyyy.MM.dd");
        }
        if (viewFilters.contains(ViewFilter.TODAY.label)) {
            CalendarDate today = DateConverter.copy(now);
            this.extra = today;
            this.helper = null;
            this.label = ((CalendarDate) this.extra).format("yyyy.MM.dd");
        }
        if (viewFilters.contains(ViewFilter.DAYS.label)) {
            int days = preferences.getInt(prefix + "FilterDateAmount", 0);
            CalendarDate from = DateConverter.copy(now);
            this.extra = from;
            from.addDays(-days);
            this.helper = null;
            this.label = "od " + ((CalendarDate) this.extra).format("yyyy.MM.dd");
        }
        if (viewFilters.contains(ViewFilter.FROM_DATE_TO_TODAY.label)) {
            try {
                this.extra = DateConverter.parse("yyyy.MM.dd", preferences.getString(prefix + "FilterDateFrom", DateConverter.copy(now).format("yyyy.MM.dd")));
                this.helper = null;
                this.label = "od " + ((CalendarDate) this.extra).format("yyyy.MM.dd");
            } catch (Exception e) {
                InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
            }
        }
        if (viewFilters.contains(ViewFilter.FROM_DATE_TO_DATE.label)) {
            try {
                String fromText = preferences.getString(prefix + "FilterDateFrom", DateConverter.copy(now).format("yyyy.MM.dd"));
                String toText = preferences.getString(prefix + "FilterDateTo", DateConverter.copy(now).format("yyyy.MM.dd"));
                CalendarDate fromDate = DateConverter.parse("yyyy.MM.dd", fromText);
                this.extra = fromDate;

                CalendarDate toDate = DateConverter.parse("yyyy.MM.dd", toText);
                this.helper = toDate;
                if (toDate.compareToDate((CalendarDate) this.extra) == 0) {
                    this.label = ((CalendarDate) this.helper).format("yyyy.MM.dd");
                } else {
                    this.label = ((CalendarDate) this.extra).format("yyyy.MM.dd") + " - " + ((CalendarDate) this.helper).format("yyyy.MM.dd");
                }
            } catch (Exception e2) {
                InventApp.logger.logError(Level.WARNING, e2.getMessage(), e2);
            }
        }
    }

    public MultiStateHolder(LazyValue executorProvider, LazyValue registryProvider, MessageStoreCoordinator storeCoordinator, LazyValue eventStoreProvider, LazyValue secondaryStoreProvider) {
        this.type = 3;
        this.owner = executorProvider;
        this.label = registryProvider;
        this.state = storeCoordinator;
        this.extra = eventStoreProvider;
        this.helper = secondaryStoreProvider;
    }

    public MultiStateHolder(String name, String value) {
        this.type = 10;
        this.owner = "";
        this.label = "";
        this.state = null;
        this.extra = null;
        this.helper = new MultiStateHolder[0];
        this.state = new AttributesImpl();
        this.owner = name;
        this.label = value;
    }

    public MultiStateHolder(int type) {
        this.type = type;
    }

    public MultiStateHolder() {
        this.type = 7;
        this.owner = new Object();
        this.label = new HashMap();
        this.state = new HashMap();
        this.extra = new ArrayDeque();
    }

    public MultiStateHolder(Map map) {
        this.type = 8;
        map.getClass();
        this.owner = new LinkedHashMap(map);
        this.label = new LinkedHashMap();
        this.state = new LinkedHashMap();
        this.extra = new LinkedHashMap();
        this.helper = new ObserverCallback(2, this);
    }

    /** Type 2: takes a value into the shared events (the end marker when the source ends). */
    public Object sink;

    public MultiStateHolder(kotlinx.coroutines.flow.Flow source, kotlinx.coroutines.CoroutineScope scope) {
        this.type = 2;
        this.owner = new ObjectHolder(3);
        kotlinx.coroutines.flow.MutableSharedFlow channel = (kotlinx.coroutines.flow.MutableSharedFlow) (this.label = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(1, Integer.MAX_VALUE, kotlinx.coroutines.channels.BufferOverflow.SUSPEND));
        ChannelProducer producer = new ChannelProducer(this, null, 1);
        this.state = kotlinx.coroutines.flow.FlowKt.onSubscription(channel, producer);
        // The end marker (null) is put into the shared events from outside a coroutine.
        this.sink = (ErrorSink) channel::tryEmit;
        CoroutineBlock runner = new CoroutineBlock(source, this, null, 2);
        kotlinx.coroutines.Job job = CoroutineBuilders.launch(scope, null, kotlinx.coroutines.CoroutineStart.LAZY, runner, 1);
        job.invokeOnCompletion((kotlin.jvm.functions.Function1) new DispatchFunction(1, this));
        this.extra = job;

        CoroutineBlock callbackRunner = new CoroutineBlock(this, null, 1);
        this.helper = new AppBridge(callbackRunner);
    }

    public MultiStateHolder(CameraSession cameraSession, CameraSession cameraSession2, Gateway gateway) {
        this.type = 4;
        this.label = cameraSession;
        this.state = cameraSession2;
        this.owner = gateway;
    }

    public MultiStateHolder(Socket socket, String str) throws IOException {
        this.type = 5;
        this.owner = new ArrayList();
        this.extra = null;
        this.helper = null;
        this.label = socket;
        this.state = str;
        InputStream inputStream = socket.getInputStream();
        OutputStream outputStream = socket.getOutputStream();
        this.extra = new LineReader(inputStream, str);
        this.helper = new LineWriter(outputStream, str);
    }

    public MultiStateHolder(Activity activity, ConnectionType connectionType) {
        this.type = 9;
        this.helper = new AtomicBoolean(false);
        this.owner = activity;
        this.label = connectionType;
    }

    public void addAttribute(String str, String str2) {
        if (this.state == null) {
            this.state = new AttributesImpl();
        }
        ((AttributesImpl) this.state).addAttribute("", "", str, "", str2);
    }

    @Override
    public void openConnection() throws Exception {
        this.extra = new WoyouServiceConnection(2, this);
        ((Activity) this.owner).runOnUiThread(new UiTaskRunnable2(13, this));
        long startMillis = System.currentTimeMillis();
        // wait up to three seconds for the service to bind
        while (((ServiceHandle) this.state) == null && System.currentTimeMillis() < 3000 + startMillis) {
            ThreadUtil.sleep(10);
        }
        if (((ServiceHandle) this.state) == null) {
            throw new Exception(InventApp.app.getApplicationContext().getString(R.string.error_printer_service_connect));
        }
    }

    public MultiStateHolder addChild(String str, String str2) {
        MultiStateHolder child = new MultiStateHolder(str, str2);
        appendChild(child);
        return child;
    }

    @Override
    public void closeConnection() {
        if (!((AtomicBoolean) this.helper).compareAndSet(true, false)) {
            return;
        }
        if (((ServiceHandle) this.state) != null) {
            try {
                Context context = (Activity) this.owner;
                WoyouServiceConnection connection = (WoyouServiceConnection) this.extra;
                if (context == null || connection == null) {
                    throw new PrinterServiceException("parameter must be not null!");
                }
                context.getApplicationContext().unbindService(connection);
            } catch (Exception e) {
                InventApp.logger.logError(Level.WARNING, InventApp.app.getApplicationContext().getString(R.string.error_printer_service_disconnect), e);
            }
        }
        this.state = null;
        this.extra = null;
    }

    public void appendChild(MultiStateHolder child) {
        MultiStateHolder[] grown = new MultiStateHolder[((MultiStateHolder[]) this.helper).length + 1];
        int index = 0;
        while (true) {
            MultiStateHolder[] children = (MultiStateHolder[]) this.helper;
            if (index >= children.length) {
                grown[children.length] = child;
                child.extra = this;
                this.helper = grown;
                return;
            } else {
                grown[index] = children[index];
                index++;
            }
        }
    }

    public void bindUseCases(Rect11 lifecycleCamera, List list, PrinterState coordinator) {
        synchronized (this.owner) {
            boolean isEmpty = list.isEmpty();
            boolean started = true;
            Preconditions4.checkTrue(!isEmpty);
            this.helper = coordinator;
            LifecycleOwner lifecycleOwner = lifecycleCamera.getLifecycleOwner();
            LifecycleCameraObserver observer = findLifecycleKey(lifecycleOwner);
            if (observer == null) {
                return;
            }
            Set set = (Set) ((HashMap) this.state).get(observer);
            PrinterState current = (PrinterState) this.helper;
            if (current == null || current.mode != 2) {
                Iterator it = ((Set) set).iterator();
                while (it.hasNext()) {
                    Rect11 other = (Rect11) ((HashMap) this.label).get((CameraKey) it.next());
                    other.getClass();
                    if (!other.equals(lifecycleCamera) && !other.getUseCases().isEmpty()) {
                        throw new IllegalArgumentException("Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.");
                    }
                }
            }
            try {
                lifecycleCamera.useCases.refresh();
                lifecycleCamera.useCases.validate();
                lifecycleCamera.bind(list);
            } catch (CameraException e) {
                throw new IllegalArgumentException(e);
            }
            if (lifecycleOwner.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.STARTED) < 0) {
                started = false;
            }
            if (started) {
                activate(lifecycleOwner);
            }
        }
    }


    public SessionOutput build() {
        String missing = "";
        if (((SurfaceProviderBase) this.owner) == null) {
            missing = " surface";
        }
        if (((List) this.label) == null) {
            missing = missing + " sharedSurfaces";
        }
        if (((Integer) this.state) == null) {
            missing = missing + " mirrorMode";
        }
        if (((Integer) this.extra) == null) {
            missing = missing + " surfaceGroupId";
        }
        if (((DataModel) this.helper) == null) {
            missing = missing + " dynamicRange";
        }
        if (missing.isEmpty()) {
            return new SessionOutput(((SurfaceProviderBase) this.owner), ((List) this.label), (Integer) this.state, ((Integer) this.extra), (DataModel) this.helper);
        }
        Checks.fail("Missing required properties:".concat(missing));
        return null;
    }

    public UseCaseOptions buildStreamConfig() {
        String missing = "";
        if (((Size) this.owner) == null) {
            missing = " resolution";
        }
        if (((DataModel) this.helper) == null) {
            missing = missing + " dynamicRange";
        }
        if (((Range) this.label) == null) {
            missing = missing + " expectedFrameRateRange";
        }
        if (((Boolean) this.extra) == null) {
            missing = missing + " zslDisabled";
        }
        if (missing.isEmpty()) {
            return new UseCaseOptions(((Size) this.owner), (DataModel) this.helper, (Range) this.label, (OptionSource) this.state, ((Boolean) this.extra));
        }
        Checks.fail("Missing required properties:".concat(missing));
        return null;
    }

    @Override
    public Object get() {
        Executor executor = (Executor) ((LazyValue) this.owner).get();
        BackendRegistry backendRegistry = (BackendRegistry) ((LazyValue) this.label).get();
        MessageStoreCoordinator coordinator = (MessageStoreCoordinator) ((MessageStoreCoordinator) this.state).get();
        SQLiteEventStore eventStore = (SQLiteEventStore) ((LazyValue) this.extra).get();
        SQLiteEventStore secondaryStore = (SQLiteEventStore) ((LazyValue) this.helper).get();
        return new ExecutorHolder(executor, backendRegistry, coordinator, eventStore, secondaryStore);
    }


    public void initReader() throws UnsupportedEncodingException {
        String str = "UTF-8";
        this.state = str;

        LineReader lineReader = (LineReader) this.extra;
        synchronized (lineReader) {
            lineReader.reader = new InputStreamReader(lineReader.stream, str);
        }
        ((LineWriter) this.helper).reopen();
    }

    @Override
    public boolean printBitmap(Bitmap bitmap) throws RemoteException {
        WoyouServiceProxy service = (WoyouServiceProxy) this.state;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("woyou.aidlservice.jiuiv5.IWoyouService");
            data.writeStrongBinder(null);
            service.remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
        WoyouServiceProxy service1 = (WoyouServiceProxy) this.state;
        Parcel data1 = Parcel.obtain();
        Parcel reply1 = Parcel.obtain();
        try {
            data1.writeInterfaceToken("woyou.aidlservice.jiuiv5.IWoyouService");
            data1.writeInt(1);
            data1.writeStrongBinder(null);
            service1.remote.transact(12, data1, reply1, 0);
            reply1.readException();
        } finally {
            reply1.recycle();
            data1.recycle();
        }
        int printerMode;
        try {
            printerMode = ((WoyouServiceProxy) this.state).getPrinterMode();
        } catch (RemoteException e) {
            InventApp.logger.logError(Level.WARNING, e.getMessage(), e);
            printerMode = 0;
        }
        if (printerMode != 2 && printerMode != 1) {
            ((WoyouServiceProxy) this.state).printBitmap(bitmap, new AidlCallbackStub(this));
            ((WoyouServiceProxy) this.state).feed();
            WoyouServiceProxy proxy = (WoyouServiceProxy) this.state;
            // 9527 marks a method the printer model does not offer
            if (proxy.codeOffsets[34] == 9527) {
                throw new PrinterServiceException("this model does not support this method!");
            }
            Parcel data2 = Parcel.obtain();
            Parcel reply2 = Parcel.obtain();
            try {
                data2.writeInterfaceToken("woyou.aidlservice.jiuiv5.IWoyouService");
                data2.writeStrongBinder(null);
                if (!proxy.remote.transact(proxy.codeOffsets[34] + 56, data2, reply2, 0)) {
                    throw new PrinterServiceException("this version does not support this method!");
                }
                reply2.readException();
            } finally {
                reply2.recycle();
                data2.recycle();
            }
        } else {
            WoyouServiceProxy proxy = (WoyouServiceProxy) this.state;
            if (proxy.codeOffsets[36] == 9527) {
                throw new PrinterServiceException("this model does not support this method!");
            }
            Parcel data2 = Parcel.obtain();
            Parcel reply2 = Parcel.obtain();
            try {
                data2.writeInterfaceToken("woyou.aidlservice.jiuiv5.IWoyouService");
                if (!proxy.remote.transact(proxy.codeOffsets[36] + 58, data2, reply2, 0)) {
                    throw new PrinterServiceException("this version does not support this method!");
                }
                reply2.readException();
            } finally {
                reply2.recycle();
                data2.recycle();
            }
            ((WoyouServiceProxy) this.state).printBitmap(bitmap, new AidlCallbackStub(this));
            ((WoyouServiceProxy) this.state).feed();
            WoyouServiceProxy proxy1 = (WoyouServiceProxy) this.state;
            if (proxy1.codeOffsets[37] == 9527) {
                throw new PrinterServiceException("this model does not support this method!");
            }
            Parcel data3 = Parcel.obtain();
            Parcel reply3 = Parcel.obtain();
            try {
                data3.writeInterfaceToken("woyou.aidlservice.jiuiv5.IWoyouService");
                if (!proxy1.remote.transact(proxy1.codeOffsets[37] + 59, data3, reply3, 0)) {
                    throw new PrinterServiceException("this version does not support this method!");
                }
                reply3.readException();
            } finally {
                reply3.recycle();
                data3.recycle();
            }
        }
        return true;
    }

    public void linkConsumer(CameraSession cameraSession, CameraSession cameraSession2, SurfaceEdge primaryOutput, SurfaceEdge secondaryOutput, Map.Entry<ConsumerKey, SurfaceEdge> entry) {
        SurfaceEdge consumer = entry.getValue();
        ResultFactory primaryResult = new ResultFactory(primaryOutput.streamSpec.size, entry.getKey().primary.crop, primaryOutput.hasCameraTransform ? cameraSession : null, entry.getKey().primary.rotation, entry.getKey().primary.mirrored);
        ResultFactory secondaryResult = new ResultFactory(secondaryOutput.streamSpec.size, entry.getKey().secondary.crop, secondaryOutput.hasCameraTransform ? cameraSession2 : null, entry.getKey().secondary.rotation, entry.getKey().secondary.mirrored);
        int index = entry.getKey().primary.index;
        consumer.getClass();
        CameraTrace.checkThread();
        consumer.checkNotClosed();
        Preconditions4.checkState("Consumer can only be linked once.", !consumer.consumed);
        consumer.consumed = true;
        CameraRequest request = consumer.request;

        AbstractFutureBase future = Futures.transform(request.getFuture(), new SurfaceRequestFunction(consumer, request, index, primaryResult, secondaryResult), DirectExecutors.get());

        ActionRunnable actionRunnable = new ActionRunnable(this, consumer, 27, false);

        DirectExecutor executor = DirectExecutors.get();
        TaskRunnable taskRunnable = new TaskRunnable(0, future, actionRunnable);

        future.addListener(taskRunnable, executor);
    }


    public Rect11 createLifecycleCamera(LifecycleOwner owner, UseCaseGroup useCaseGroup) {
        Rect11 lifecycleCamera;

        synchronized (this.owner) {
            CameraId cameraId = useCaseGroup.state;
            CameraKey cameraKey = new CameraKey(owner, cameraId);
            Preconditions4.checkArgument("LifecycleCamera already exists for the given LifecycleOwner and set of cameras", ((HashMap) this.label).get(cameraKey) == null);
            lifecycleCamera = new Rect11(owner, useCaseGroup);
            if (((ArrayList) useCaseGroup.getUseCases()).isEmpty()) {
                lifecycleCamera.suspend();
            }
            if (owner.getLifecycle().getCurrentState() != androidx.lifecycle.Lifecycle.State.DESTROYED) {
                registerCamera(lifecycleCamera);
            }
        }
        return lifecycleCamera;

    }


    public LifecycleCameraObserver findLifecycleKey(LifecycleOwner owner) {
        synchronized (this.owner) {
            for (LifecycleCameraObserver observer : (Set<LifecycleCameraObserver>) ((HashMap) this.state).keySet()) {
                if (owner.equals(observer.owner)) {
                    return observer;
                }
            }
            return null;
        }
    }


    public Collection getLifecycleCameras() {
        Collection<Rect11> unmodifiableCollection;
        synchronized (this.owner) {
            unmodifiableCollection = Collections.unmodifiableCollection(((HashMap) this.label).values());
        }
        return unmodifiableCollection;
    }

    @Override
    public void runAndClose() throws Exception {
        try {
            openConnection();
        } finally {
            closeConnection();
        }
    }

    public boolean hasActiveUseCases(LifecycleOwner owner) {
        synchronized (this.owner) {
            LifecycleCameraObserver observer = findLifecycleKey(owner);
            if (observer == null) {
                return false;
            }
            for (CameraKey cameraKey : (Set<CameraKey>) ((HashMap) this.state).get(observer)) {

                Rect11 lifecycleCamera = (Rect11) ((HashMap) this.label).get(cameraKey);
                lifecycleCamera.getClass();
                if (!lifecycleCamera.getUseCases().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }


    public AlertDialogBuilder readResponse() throws IOException, ResponseException {
        ArrayList arrayList = new ArrayList();
        int code = 0;
        while (true) {
            String line = ((LineReader) this.extra).readLine();
            if (line == null) {
                throw new IOException("FTPConnection closed");
            }

            Iterator it = ((ArrayList) this.owner).iterator();

            if (it.hasNext()) {
                throw ProtoHelpers.castFailure(it);
            }
            if (line.trim().length() == 0) {
                continue;
            } else {
                if (line.startsWith("\n")) {
                    line = line.substring(1);
                }

                int length = line.length();
                if (code == 0 && length < 3) {
                    throw new ResponseException();
                }

                int lineCode = 0;
                try {
                    lineCode = Integer.parseInt(line.substring(0, 3));
                } catch (Exception e) {
                    if (code == 0) {
                        throw new ResponseException();
                    }
                }
                if (code == 0 || lineCode == 0 || lineCode == code) {


                    if (code == 0) {
                        code = lineCode;
                    }

                    if (lineCode <= 0) {
                        arrayList.add(line);
                    } else {
                        if (length <= 3) {
                            if (length == 3) {

                                break;
                            }
                            arrayList.add(line);
                        } else {

                            char separator = line.charAt(3);

                            arrayList.add(line.substring(4, length));

                            // a space after the code ends the reply, a dash continues it
                            if (separator == ' ') {
                                break;
                            }

                            if (separator != '-') {
                                throw new ResponseException();
                            }
                        }
                    }
                } else {
                    throw new ResponseException();
                }
            }
        }
        String[] lines = new String[arrayList.size()];
        for (int index = 0; index < lines.length; index++) {
            lines[index] = (String) arrayList.get(index);
        }
        AlertDialogBuilder response = new AlertDialogBuilder(0);
        response.code = code;
        response.target = lines;
        return response;
    }


    public void registerCamera(Rect11 lifecycleCamera) {

        synchronized (this.owner) {
            LifecycleOwner lifecycleOwner = lifecycleCamera.getLifecycleOwner();
            UseCaseGroup useCaseGroup = lifecycleCamera.useCases;
            CameraId cameraId = UseCaseGroup.createCameraId(useCaseGroup.settingA, useCaseGroup.settingB);
            CameraKey cameraKey = new CameraKey(lifecycleOwner, cameraId);
            LifecycleCameraObserver observer = findLifecycleKey(lifecycleOwner);
            Set hashSet = observer != null ? (Set) ((HashMap) this.state).get(observer) : new HashSet();
            ((Set) hashSet).add(cameraKey);
            ((HashMap) this.label).put(cameraKey, lifecycleCamera);
            if (observer == null) {
                LifecycleCameraObserver newObserver = new LifecycleCameraObserver(lifecycleOwner, this);
                ((HashMap) this.state).put(newObserver, hashSet);
                lifecycleOwner.getLifecycle().addObserver(newObserver);

            }
        }
    }


    public void sendCommand(String str) throws IOException {
        LineWriter writer = (LineWriter) this.helper;

        StringBuffer buf = new StringBuffer();
        StringTokenizer lines = new StringTokenizer(str, "\r\n");
        boolean didCommandStart = false;
        int count = lines.countTokens();
        for (int i = 0; i < count; i++) {
            String part = lines.nextToken();
            if (part.length() > 0) {
                // non-empty lines of a multi-line command are joined with CR NUL
                if (didCommandStart) {
                    buf.append("\r\u0000");
                }
                buf.append(part);
                didCommandStart = true;
            }
        }
        if (buf.length() > 0) {
            String command = buf.toString();

            ((OutputStreamWriter) writer.out).write(command);
            ((OutputStreamWriter) writer.out).write("\r\n");

            ((OutputStreamWriter) writer.out).flush();

        }

        Iterator it = ((ArrayList) this.owner).iterator();

        if (it.hasNext()) {
            throw ProtoHelpers.castFailure(it);
        }
    }

    public void setProperty(Object obj, String str) {

        if (str == null) {

            str.getClass();
        }


        ((LinkedHashMap) this.owner).put(str, obj);
        QueryChannel channel = (QueryChannel) ((LinkedHashMap) this.state).get(str);
        SentinelType nullMarker = NullSentinels.nullValue;
        if (channel != null) {
            channel.update(null, obj == null ? nullMarker : obj);
        }
        QueryChannel channel2 = (QueryChannel) ((LinkedHashMap) this.extra).get(str);
        if (channel2 != null) {
            channel2.update(null, obj == null ? nullMarker : obj);
        }
    }

    public void activate(LifecycleOwner owner) {
        synchronized (this.owner) {
            if (hasActiveUseCases(owner)) {
                if (((ArrayDeque) this.extra).isEmpty()) {
                    ((ArrayDeque) this.extra).push(owner);
                } else {
                    PrinterState coordinator = (PrinterState) this.helper;
                    if (coordinator == null || coordinator.mode != 2) {
                        LifecycleOwner activeOwner = (LifecycleOwner) ((ArrayDeque) this.extra).peek();
                        if (!owner.equals(activeOwner)) {
                            suspendCameras(activeOwner);
                            ((ArrayDeque) this.extra).remove(owner);
                            ((ArrayDeque) this.extra).push(owner);
                        }
                    }
                }
                resumeCameras(owner);
            }
        }
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 10:
                return ((String) this.owner) + " = \"" + ((String) this.label) + "\"";
            default:
                return super.toString();
        }
    }

    public void deactivate(LifecycleOwner lifecycleOwner) {
        synchronized (this.owner) {
            ((ArrayDeque) this.extra).remove(lifecycleOwner);
            suspendCameras(lifecycleOwner);

            if (!((ArrayDeque) this.extra).isEmpty()) {
                resumeCameras((LifecycleOwner) ((ArrayDeque) this.extra).peek());
            }
        }
    }


    public void upgradeToSsl(SSLSocketFactory sSLSocketFactory) throws IOException {
        String hostName = ((Socket) this.label).getInetAddress().getHostName();
        int port = ((Socket) this.label).getPort();
        this.label = sSLSocketFactory.createSocket((Socket) this.label, hostName, port, true);
        InputStream inputStream = ((Socket) this.label).getInputStream();
        OutputStream outputStream = ((Socket) this.label).getOutputStream();
        this.extra = new LineReader(inputStream, (String) this.state);
        this.helper = new LineWriter(outputStream, (String) this.state);
    }

    public void suspendCameras(LifecycleOwner owner) {
        synchronized (this.owner) {
            LifecycleCameraObserver observer = findLifecycleKey(owner);
            if (observer == null) {
                return;
            }
            for (CameraKey cameraKey : (Set<CameraKey>) ((HashMap) this.state).get(observer)) {
                Rect11 lifecycleCamera = (Rect11) ((HashMap) this.label).get(cameraKey);
                lifecycleCamera.getClass();
                lifecycleCamera.suspend();
            }
        }
    }

    public void stopAll() {
        synchronized (this.owner) {
            for (CameraKey cameraKey : (Set<CameraKey>) ((HashMap) this.label).keySet()) {
                Rect11 lifecycleCamera = (Rect11) ((HashMap) this.label).get(cameraKey);
                lifecycleCamera.release();
                deactivate(lifecycleCamera.getLifecycleOwner());
            }
        }
    }

    public void resumeCameras(LifecycleOwner owner) {
        synchronized (this.owner) {
            Iterator it = ((Set) ((HashMap) this.state).get(findLifecycleKey(owner))).iterator();

            while (it.hasNext()) {
                Rect11 lifecycleCamera = (Rect11) ((HashMap) this.label).get((CameraKey) it.next());
                lifecycleCamera.getClass();
                if (!lifecycleCamera.getUseCases().isEmpty()) {
                    lifecycleCamera.resume();
                }
            }
        }
    }

}
