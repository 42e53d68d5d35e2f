/*
 * Bundles several unrelated helpers in one class, where each constructor picks a role and fills
 * the shared fields target, extra and active with objects for that role. The roles are an
 * ImageReader wrapper that runs reader calls under one lock, a listener queue drained on demand,
 * camera dynamic-range matching, a Gson-style object-constructor lookup, archive restore from a
 * settings dialog, save callbacks for a document editor, digit collection from key events, and a
 * gated logger. Methods cast these fields without checking kind, so each method works only on an
 * instance built for its role. The dynamic-range and instantiation-error helpers are static.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;

import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ReflectionAccessFilterHelper;
import com.google.gson.internal.reflect.ReflectionHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.ArchiveDialog;
import pl.com.galnolix.android.inventapp.settings.dialog.TDialogSelection;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class ResolverHelper implements ImageReaderSource, ActivityCallback, HeaderCallback, Logger2 {
    /**
     * Role tag set by each constructor; only toString reads it, printing the map for role 2.
     */
    public final int kind;
    public Object target;
    public Object extra;
    public boolean active;

    /**
     * ImageReader role: extra is a private lock held by every reader call. active starts true, is
     * cleared when setOnImageAvailableListener2 installs a listener, and is set again by discard.
     */
    public ResolverHelper(ImageReader imageReader) {
        this.kind = 0;
        this.extra = new Object();
        this.active = true;
        this.target = imageReader;
    }

    /**
     * Constructor-lookup role used by newObjectConstructor: target is the map checked by full type
     * and raw class, active permits Unsafe allocation, and extra is the list passed to the
     * reflection access filter.
     */
    public ResolverHelper(Map map, boolean useUnsafe, List list) {
        this.kind = 2;
        this.target = map;
        this.active = useUnsafe;
        this.extra = list;
    }

    /**
     * Executor role: when LowMemoryQuirk is present the executor is wrapped in an OrderedExecutor,
     * otherwise it is used as is. extra keeps the quirk container, and active records whether
     * IncorrectJpegMetadataQuirk is present.
     */
    public ResolverHelper(Executor executor) {
        this.kind = 7;
        QuirkContainer quirks = AppBootstrap.instance;
        if (quirks.get(LowMemoryQuirk.class) != null) {
            this.target = new OrderedExecutor(executor);
        } else {
            this.target = executor;
        }
        this.extra = quirks;
        this.active = quirks.contains(IncorrectJpegMetadataQuirk.class);
    }

    /**
     * Delivers value to queued listeners until the queue is empty. active marks a drain in
     * progress, so a nested or concurrent call returns at once, and the running loop picks up
     * anything enqueued before it finds the queue empty. enqueue never starts a drain, so callers
     * must call this afterwards.
     */
    public void drainQueue(OptionalValue value) {
        synchronized (this.extra) {
            // A null queue means nothing has been enqueued yet.
            if (((ArrayDeque) this.target) == null || this.active) {
                return;
            }
            this.active = true;
        }
        while (true) {
            PendingListener poll;
            synchronized (this.extra) {
                poll = (PendingListener) ((ArrayDeque) this.target).poll();
                // active is cleared in the same locked block as the empty poll, so a listener
                // added afterwards waits for the next drainQueue call.
                if (poll == null) {
                    this.active = false;
                    return;
                }
            }
            // Dispatch runs outside the lock, so a listener can call enqueue without blocking;
            // whatever it adds is delivered by this same loop.
            poll.dispatch(value);
        }
    }

    /**
     * The queue is created on first use. Listeners keep their arrival order and run only when
     * drainQueue is called later.
     */
    public void enqueue(PendingListener listener) {
        synchronized (this.extra) {
            if (((ArrayDeque) this.target) == null) {
                this.target = new ArrayDeque();
            }
            ((ArrayDeque) this.target).add(listener);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return ((Map) this.target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Archive role: at indexes the backup list. With active true, that backup is restored right
     * away; otherwise a file picker opens over its Backup subfolder.
     */
    public void restoreBackup(int at) {
        ArrayList<StorageInfo> backups = (ArrayList<StorageInfo>)this.target;
        ArchiveDialog archiveDialog = (ArchiveDialog)this.extra;
        boolean quietMode = this.active;

        if (quietMode) {
            // The old dump file is deleted and the application prepared before the restore starts.
            // Any exception here, including at being out of range, is shown with the import title
            // and message instead of propagating.
            try {
                archiveDialog.deleteOldDumpFile();
                ErrorWindowHelper errorHelper = TAppInvent.notifier;
                Application app = InventApp.app;
                ((TAppInvent)app).prepareForRestore();

                Application app2 = InventApp.app;
                File backupDir = new File(backups.get(at).path);
                ((TAppInvent)app2).getClass();

                BackupManager ds = InventApp.archive;
                Activity activity = archiveDialog.getActivity();
                BitmapSource onFinished = new BitmapSource(activity);

                // BackupManager receives the backup directory, the dialog's activity, null, and a
                // BitmapSource over that activity passed as onFinished.
                ds.startRestore(backupDir, activity, null, onFinished);

            } catch (Exception ex) {
                ErrorWindowHelper errorHelper = TAppInvent.notifier;
                Activity activity = archiveDialog.getActivity();

                Application app = InventApp.app;
                Context context = app.getApplicationContext();
                String title = context.getString(R.string.dlg_importTitle);

                app = InventApp.app;
                context = app.getApplicationContext();
                String message = context.getString(R.string.dlg_import);

                errorHelper.showErrorDetails(activity, title, message, ex);
            }
        } else {
            // Here an out-of-range at is not caught and reaches the caller. Example: a backup with
            // path /x opens the folder /x/Backup.
            File dumpDir = new File(backups.get(at).path, "Backup");
            Activity activity = archiveDialog.getActivity();

            FileBrowserAdapter ft = new FileBrowserAdapter(activity, dumpDir, new ExtensionFileFilter(new String[0]));

            Resources resources = archiveDialog.getResources();
            String title = resources.getString(R.string.dlg_restorefile);

            TDialogSelection dialog = new TDialogSelection(title, ft, new FileBrowserListener(archiveDialog, 0));

            dialog.show(archiveDialog.getParentFragmentManager(), "TAG_MENUITEM_SELECTFILE");
        }
    }


    /**
     * Camera role: extra holds the dynamic range support derived from the characteristics. active
     * tells whether the capability list contains the code 18; a missing list counts as not
     * containing it.
     */
    public ResolverHelper(CameraCharacteristicsWrapper cameraCharacteristics) {
        this.kind = 4;
        this.target = cameraCharacteristics;
        this.extra = DynamicRangeSupport.fromCharacteristics(cameraCharacteristics);
        int[] capabilities = (int[]) cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        boolean found = false;
        if (capabilities != null) {
            int length = capabilities.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    if (capabilities[i] == 18) {
                        found = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        this.active = found;
    }

    /**
     * Tests one fully specified candidate against a possibly partial range, and checks first that
     * the candidate is fully specified. A range encoding of 0 accepts any candidate encoding, 2
     * accepts any encoding except 1, and any other value must equal the candidate's. A bit depth
     * of 0 accepts any depth. Example: range (2, 0) against candidate (3, 10) passes, while range
     * (3, 8) against (3, 10) fails on depth.
     */
    public static boolean isFullySpecifiedMatch(DataModel range, DataModel candidate) {
        boolean isFullySpecified = candidate.isFullySpecified();
        int candidateEncoding = candidate.encoding;
        Preconditions4.checkArgument("Fully specified range is not actually fully specified.", isFullySpecified);
        int encoding = range.encoding;
        if (encoding == 2 && candidateEncoding == 1) {
            return false;
        }
        if (!(encoding == 2 || encoding == 0 || encoding == candidateEncoding)) {
            return false;
        }
        int bitDepth = range.bitDepth;
        return bitDepth == 0 || bitDepth == candidate.bitDepth;
    }

    /**
     * Membership in constraints is checked first, and both ranges are logged when it fails; only
     * then does the encoding and depth match decide.
     */
    public static boolean isWithinConstraints(DataModel range, DataModel candidate, HashSet constraints) {
        if (!constraints.contains(candidate)) {
            Logger3.log("DynamicRangeResolver", "Candidate Dynamic range is not within constraints.\nDynamic range to resolve:\n  " + range + "\nCandidate dynamic range:\n  " + candidate);
            return false;
        } else if (isFullySpecifiedMatch(range, candidate)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getInstantiationError(Class cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: ".concat(cls.getName());
        }
        if (!Modifier.isAbstract(modifiers)) {
            return null;
        }
        StringBuilder sb = new StringBuilder("Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: ");
        sb.append(cls.getName());
        sb.append("\nSee ");
        sb.append("https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class"));
        return sb.toString();
    }

    /**
     * Returns the first candidate, in the set's insertion order, that is not encoding 1 and passes
     * isWithinConstraints, or null when none does; a range with encoding 1 gives null at once.
     * Each candidate reached must be non-null and fully specified. Example: candidates (1, 8) then
     * (2, 10) against range (0, 0), both allowed by constraints: the first is skipped and (2, 10)
     * is returned.
     */
    public static DataModel resolveDynamicRange(DataModel range, LinkedHashSet candidates, HashSet constraints) {
        if (range.encoding == 1) {
            return null;
        }
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            DataModel candidate = (DataModel) it.next();
            Preconditions4.checkNotNull(candidate, "Fully specified DynamicRange cannot be null.");
            int encoding = candidate.encoding;
            boolean fullySpecified = false;
            if (candidate.isFullySpecified()) {
                fullySpecified = true;
            }
            Preconditions4.checkArgument("Fully specified DynamicRange must have fully defined encoding.", fullySpecified);
            if (encoding != 1 && isWithinConstraints(range, candidate, constraints)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Narrows constraints in place to those the support also allows for range. constraints must
     * not be empty. An empty set from the support leaves them unchanged.
     */
    public static void updateConstraints(HashSet constraints, DataModel range, DynamicRangeSupport support) {
        Preconditions4.checkArgument("Cannot update already-empty constraints.", !constraints.isEmpty());
        Set rangeConstraints = ((RangeConstraintSource) support.impl).getConstraints(range);
        if (!rangeConstraints.isEmpty()) {
            // The copy is kept only so the failure message can list the constraints as they were
            // before narrowing.
            HashSet existing = new HashSet(constraints);
            constraints.retainAll(rangeConstraints);
            // An empty intersection is reported through Assertions.fail, and by then constraints
            // has already been emptied.
            if (constraints.isEmpty()) {
                Assertions.fail("Constraints of dynamic range cannot be combined with existing constraints.\nDynamic range:\n  ", range, "\nConstraints:\n  ", TextUtils.join("\n  ", rangeConstraints), "\nExisting constraints:\n  ", TextUtils.join("\n  ", existing));
            }
        }
    }

    /**
     * Every reader accessor locks on extra, the same lock that setOnImageAvailableListener2 and
     * discard use, so none of them overlaps a listener change.
     */
    @Override
    public int getHeight2() {
        synchronized (this.extra) {
            ImageReader imageReader = (ImageReader) this.target;
            return imageReader.getHeight();
        }
    }

    @Override
    public int getWidth2() {
        synchronized (this.extra) {
            ImageReader imageReader = (ImageReader) this.target;
            return imageReader.getWidth();
        }
    }

    @Override
    public void close() {
        synchronized (this.extra) {
            ImageReader imageReader = (ImageReader) this.target;
            imageReader.close();
        }
    }

    /**
     * Nothing is logged unless active is true; the message and throwable go to the Logger held in
     * target.
     */
    @Override
    public void logError(Level level, String message, Throwable error) {
        boolean enabled = this.active;
        if (enabled) {
            ((Logger) this.target).log(level, message, error);
            if (level == Level.SEVERE) {
                int size;
                LogListener[] listeners;
                synchronized (this) {
                    ArrayList entries = (ArrayList) this.extra;
                    size = entries.size();
                    listeners = new LogListener[size];
                    for (int i = 0; i < ((ArrayList) this.extra).size(); i++) {
                        if (((ArrayList) this.extra).get(i) != null) {
                            throw new ClassCastException();
                        }
                        listeners[i] = null;
                    }
                }
                if (size > 0) {
                    LogListener listener = listeners[0];
                    throw null;
                }
            }
        }
    }

    /**
     * Save-callback role: marks the activity unsaved and, when active is true, posts a
     * ControlRunnable to the UI thread. It then forwards the failure to the callback in target.
     */
    @Override
    public void onFailure() {
        Object obj = this.extra;
        DocumentEditActivity taskActivity = (DocumentEditActivity) obj;
        taskActivity.isSaved = false;
        if (this.active) {
            DocumentEditActivity activity = (DocumentEditActivity)obj;
            ControlRunnable runnable = new ControlRunnable(26, this);
            activity.runOnUiThread(runnable);
        }
        ((ActivityCallback)this.target).onFailure();
    }

    @Override
    public Surface getSurface() {
        synchronized (this.extra) {
            ImageReader imageReader = (ImageReader) this.target;
            return imageReader.getSurface();
        }
    }

    /** The latest image of the reader (null when none is waiting); see acquireLatestImage2. */
    public ImageFrame getImageInfo() {
        return acquireLatestImage2();
    }

    /**
     * Takes the newest waiting image under the reader lock and wraps it in a WrappedImage. A
     * RuntimeException whose message is exactly "ImageReaderContext is not initialized" counts as
     * no image and yields null; any other is rethrown.
     */
    @Override
    public ImageFrame acquireLatestImage2() {
        synchronized (this.extra) {
            Image image;
            try {
                image = ((ImageReader) this.target).acquireLatestImage();
            } catch (RuntimeException e) {
                if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
                    image = null;
                } else {
                    throw e;
                }
            }
            if (image != null) {
                return new WrappedImage(image);
            }
            return null;
        }
    }

    @Override
    public int getImageFormat2() {
        synchronized (this.extra) {
            ImageReader imageReader = (ImageReader) this.target;
            return imageReader.getImageFormat();
        }
    }

    /**
     * Key-collection role: installs the sink for collected text and turns collection on. extra
     * must already hold a StringBuilder, which stop and each Enter create.
     */
    @Override
    public void setListener(MessageSink asyncOutputListener) {
        this.target = asyncOutputListener;
        this.active = true;
    }

    // Collects typed digits until Enter, then hands the collected text to the listener
    @Override
    public void handleKeyEvent(KeyEvent keyEvent) {
        // Only ACTION_UP and ACTION_MULTIPLE change anything; other actions such as ACTION_DOWN
        // are ignored.
        if (this.active) {
            int action = keyEvent.getAction();
            if (action == KeyEvent.ACTION_UP) {
                // Example: releasing 4, x, 2 and then Enter sends "42" to the sink, since x is not
                // a digit, and starts a fresh buffer.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String fileName = ((StringBuilder)this.extra).toString();
                    // When the text is empty or no sink is set, nothing is delivered, but the
                    // buffer is still reset.
                    if (!fileName.isEmpty() && target != null) {
                        Object obj = this.target;
                        ((MessageSink) obj).write(fileName);
                    }
                    this.extra = new StringBuilder();
                } else {
                    int unicodeChar = keyEvent.getUnicodeChar();
                    if (Character.isDigit(unicodeChar)) {
                        ((StringBuilder)this.extra).append((char) unicodeChar);
                    }
                }
                keyEvent.getKeyCode();
                return;
            }
            if (action != KeyEvent.ACTION_MULTIPLE) {
                keyEvent.getKeyCode();
                return;
            }
            // Characters of an ACTION_MULTIPLE event are appended without the digit filter that
            // single keys go through.
            if (keyEvent.getCharacters() != null) {
                ((StringBuilder)this.extra).append(keyEvent.getCharacters());
            }
        }
    }

    /**
     * Drops messages while active is false.
     */
    @Override
    public void logMessage(Level level, String message) {
        if (!this.active) {
            return;
        }
        ((Logger) this.target).log(level, message);
    }

    /**
     * Marks the reader as discarded and detaches its listener, both under the reader lock.
     */
    @Override
    public void discard() {
        synchronized (this.extra) {
            this.active = true;
            ImageReader imageReader = (ImageReader) this.target;
            imageReader.setOnImageAvailableListener(null, null);
        }
    }

    /**
     * Same handling as acquireLatestImage2, but takes the next queued image rather than the
     * newest.
     */
    @Override
    public ImageFrame acquireNextImage2() {
        synchronized (this.extra) {
            Image image;
            try {
                image = ((ImageReader) this.target).acquireNextImage();
            } catch (RuntimeException e) {
                if ("ImageReaderContext is not initialized".equals(e.getMessage())) {
                    image = null;
                } else {
                    throw e;
                }
            }
            if (image != null) {
                return new WrappedImage(image);
            }
            return null;
        }
    }

    /**
     * Clears active and sends new-image notifications through a ReaderListenerAdapter on the
     * main-thread handler. The adapter is given this instance, the executor and the callback.
     */
    @Override
    public void setOnImageAvailableListener2(ImageAvailableCallback callback, Executor executor) {
        synchronized (this.extra) {
            this.active = false;
            ImageReader imageReader = (ImageReader) this.target;
            ReaderListenerAdapter listenerAdapter = new ReaderListenerAdapter(this, executor, callback);
            imageReader.setOnImageAvailableListener(listenerAdapter, MainThreadHandler.getInstance());
        }
    }

    /**
     * Marks the activity saved. When the activity is not to close afterwards, the current document
     * is also marked clean and its receipt id, widened to long, is reported to the state store. A
     * DispatchRunnable7 carrying the close flag then runs on the UI thread, and the callback in
     * target is told of success.
     */
    @Override
    public void onSuccess() {
        DocumentEditActivity activity = (DocumentEditActivity)this.extra;
        activity.isSaved = true;
        boolean closeActivityAfterSave = this.active;
        if (!closeActivityAfterSave) {
            ErrorWindowHelper errorHelper = TAppInvent.notifier;
            TAppInvent app = (TAppInvent)InventApp.app;
            Document document = app.documentState.document;
            document.dirty = false;

            long id = (long)document.receiptId;
            app.stateStore.onDocumentSaved(id);
        }
        DispatchRunnable7 onSaved = new DispatchRunnable7(this, closeActivityAfterSave, 3);
        activity.runOnUiThread(onSaved);
        ((ActivityCallback) target).onSuccess();
    }

    @Override
    public int getMaxImages2() {
        synchronized (this.extra) {
            ImageReader imageReader = (ImageReader) this.target;
            return imageReader.getMaxImages();
        }
    }

    /**
     * Replaces target; on a save-callback instance this changes where onSuccess and onFailure
     * forward.
     */
    @Override
    public void setDelegate(MultiTask task) {
        this.target = task;
    }

    /**
     * Turns key collection off, drops the sink and starts an empty buffer, so digits collected
     * before stop are discarded.
     */
    @Override
    public void stop() {
        this.active = false;
        this.target = null;
        this.extra = new StringBuilder();
    }

    /**
     * Picks how to create instances of the described type, in a fixed order. It tries enum set and
     * map factories, then the class's accessible no-args constructor, then default implementations
     * for collection and map types. After that it gives an error for interfaces and abstract
     * classes, and last comes Unsafe allocation when allowUnsafe, active and the access filter all
     * permit it. Failures are returned as ErrorThrower factories rather than thrown here.
     */
    public CollectionFactory newObjectConstructor(TypeDescriptor descriptor, boolean allowUnsafe) {
        Type type = descriptor.type;
        Class cls = descriptor.rawType;
        Map map = (Map) this.target;
        // An entry under either the full type or the raw class counts as unreachable here and
        // yields null.
        if (map.get(type) != null) {
            Assertions.unreachable();
            return null;
        }
        if (map.get(cls) != null) {
            Assertions.unreachable();
            return null;
        }
        EnumCollectionFactory enumFactory = null;
        // EnumSet subclasses and exactly EnumMap get a factory built from the full type; the
        // second argument tells the two apart.
        if (EnumSet.class.isAssignableFrom(cls)) {
            enumFactory = new EnumCollectionFactory(type, 1);
        } else if (cls == EnumMap.class) {
            enumFactory = new EnumCollectionFactory(type, 0);
        }
        if (enumFactory != null) {
            return enumFactory;
        }
        ReflectionAccessFilter.FilterResult filterResult = ReflectionAccessFilterHelper.getFilterResult((List) this.extra, cls);
        CollectionFactory constructorFactory = null;
        if (!Modifier.isAbstract(cls.getModifiers())) {
            Constructor declaredConstructor;
            try {
                // A null argument list asks for the constructor with no parameters. If there is
                // none, the lookup moves on to the next strategy.
                declaredConstructor = cls.getDeclaredConstructor(null);
            } catch (NoSuchMethodException missing) {
                declaredConstructor = null;
            }
            if (declaredConstructor != null) {
                // Access is granted when the filter says ALLOW. Otherwise the constructor must
                // already be accessible, and under BLOCK_ALL it must also be public. Example: a
                // private no-args constructor under BLOCK_ALL gives the "not accessible" error
                // factory.
                boolean canAccess = filterResult == ReflectionAccessFilter.FilterResult.ALLOW
                        || (ReflectionAccessFilterHelper.canAccess(declaredConstructor, null)
                        && (filterResult != ReflectionAccessFilter.FilterResult.BLOCK_ALL || Modifier.isPublic(declaredConstructor.getModifiers())));
                String error = null;
                if (!canAccess) {
                    error = "Unable to invoke no-args constructor of " + cls
                            + "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.";
                } else if (filterResult == ReflectionAccessFilter.FilterResult.ALLOW) try {
                    // Access is forced only under ALLOW. If that fails, the exception message,
                    // plus the module hint from exceptionDetails, goes into an error factory.
                    declaredConstructor.setAccessible(true);
                } catch (Exception e) {
                    error = "Failed making constructor '" + ReflectionHelper.constructorToString(declaredConstructor)
                            + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                            + e.getMessage() + exceptionDetails(e);
                }
                if (error != null) {
                    constructorFactory = new ErrorThrower(error, 0);
                } else {
                    constructorFactory = new CallbackDispatcher(4, declaredConstructor);
                }
            }
        }
        if (constructorFactory != null) {
            return constructorFactory;
        }
        Checks defaultFactory = null;
        // Each check asks whether the requested class is a supertype of a default. Example:
        // ArrayList, LinkedHashSet and TreeSet are not Queues but ArrayDeque is, so Queue gets
        // Checks(27).
        if (Collection.class.isAssignableFrom(cls)) {
            if (cls.isAssignableFrom(ArrayList.class)) {
                defaultFactory = new Checks(24);
            } else if (cls.isAssignableFrom(LinkedHashSet.class)) {
                defaultFactory = new Checks(25);
            } else if (cls.isAssignableFrom(TreeSet.class)) {
                defaultFactory = new Checks(26);
            } else if (cls.isAssignableFrom(ArrayDeque.class)) {
                defaultFactory = new Checks(27);
            }
        } else if (Map.class.isAssignableFrom(cls)) {
            // The tree map is only used when the key type is String or not declared
            boolean stringKeys = false;
            // Example: Map<String, Integer> keeps the tree map, while Map<Integer, String> falls
            // through to the LinkedHashMap check.
            if (cls.isAssignableFrom(LinkedTreeMap.class)) {
                stringKeys = true;
                if (type instanceof ParameterizedType) {
                    Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
                    if (typeArguments.length == 0 || $Gson$Types.getRawType(typeArguments[0]) != String.class) {
                        stringKeys = false;
                    }
                }
            }
            if (stringKeys) {
                defaultFactory = new Checks(19);
            } else if (cls.isAssignableFrom(LinkedHashMap.class)) {
                defaultFactory = new Checks(20);
            } else if (cls.isAssignableFrom(TreeMap.class)) {
                defaultFactory = new Checks(21);
            } else if (cls.isAssignableFrom(ConcurrentHashMap.class)) {
                defaultFactory = new Checks(22);
            } else if (cls.isAssignableFrom(ConcurrentSkipListMap.class)) {
                defaultFactory = new Checks(23);
            }
        }
        if (defaultFactory != null) {
            return defaultFactory;
        }
        // Reached only when no constructor or default applies; interfaces and abstract classes
        // stop here with an explanatory error.
        String instantiationError = getInstantiationError(cls);
        if (instantiationError != null) {
            return new ErrorThrower(instantiationError, 1);
        }
        if (!allowUnsafe) {
            StringBuilder builder = new StringBuilder("Unable to create instance of ");
            builder.append(cls);
            builder.append("; Register an InstanceCreator or a TypeAdapter for this type.");
            return new ErrorThrower(builder.toString(), 2);
        }
        // Unsafe also needs the filter result to be ALLOW; anything stricter yields an error
        // factory.
        if (filterResult != ReflectionAccessFilter.FilterResult.ALLOW) {
            return new ErrorThrower("Unable to create instance of " + cls
                    + "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.", 2);
        }
        CollectionFactory unsafeFactory;
        // active holds the useUnsafe flag from the map constructor, so both it and allowUnsafe
        // must be true for Unsafe allocation.
        if (this.active) {
            unsafeFactory = new CallbackDispatcher(5, cls);
        } else {
            String message = "Unable to create instance of " + cls
                    + "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.";
            // A class with no declared constructors gets an extra hint about keeping its no-args
            // constructor.
            String fullMessage = cls.getDeclaredConstructors().length == 0
                    ? message.concat(" Or adjust your R8 configuration to keep the no-args constructor of the class.")
                    : message;
            unsafeFactory = new ErrorThrower(fullMessage, 3);
        }
        return unsafeFactory;
    }

    /**
     * Sets only kind; target and extra stay null, active stays false, and the flag is not stored.
     */
    public ResolverHelper(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Archive role for restoreBackup: extra is the dialog and target the backup list. active
     * chooses an immediate restore over the file picker.
     */
    public ResolverHelper(ArchiveDialog archiveDialog, ArrayList arrayList, boolean quietMode) {
        this.kind = 1;
        this.extra = archiveDialog;
        this.target = arrayList;
        this.active = quietMode;
    }

    /**
     * Kind 9 gets only a lock object in extra, which is what drainQueue and enqueue need, and its
     * queue is created later. Any other kind gets a ReentrantLock in target and an empty list in
     * extra.
     */
    public ResolverHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.extra = new Object();
                return;
            default:
                this.target = new ReentrantLock();
                this.extra = new ArrayList();
                return;
        }
    }

    /**
     * Save-callback role: extra is the editing activity, active tells whether to close it after
     * saving, and target is the callback that results are forwarded to.
     */
    public ResolverHelper(DocumentEditActivity activity, boolean isCloseActivityAfterSave, ActivityCallback callback) {
        this.kind = 3;
        this.extra = activity;
        this.active = isCloseActivityAfterSave;
        this.target = callback;
    }

    /** The hint gson adds when the module system keeps a constructor closed. */
    private static String exceptionDetails(Exception e) {
        // Only that exact class is matched, by name; subclasses get no hint, and any other
        // exception adds nothing.
        if (e.getClass().getName().equals("java.lang.reflect.InaccessibleObjectException")) {
            return "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible";
        }
        return "";
    }
}
