/*
 * Lazily builds one app-wide data store and hands it out through getAppStateDataStore. A static
 * delegate, created once with a coroutine scope and a migrations producer, holds the lock and the
 * cached instance. The getter first checks the instance without locking, then checks again under
 * the lock before building it from the application context, so concurrent first callers still
 * share one store. Later calls return the cached instance without taking the lock.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import java.util.List;

public abstract class AppStateDataStoreKt {
    public static final DataStoreDelegate appStateDataStoreSingleton;

    public static final ServiceWrapper getAppStateDataStore(Context context) {
        DataStoreDelegate delegate = appStateDataStoreSingleton;
        PropertyRef kprop = appStateDataStoreProperties[0];
        delegate.getClass();
        // The getClass calls act as null checks: each throws NullPointerException at once if its
        // receiver is null, before any lock is taken.
        context.getClass();
        kprop.getClass();
        ServiceWrapper store = delegate.instance;
        if (store == null) {
            synchronized (delegate.lock) {
                if (delegate.instance == null) {
                    // The application context is used rather than the caller's, so the cached
                    // store does not keep a reference to the calling context.
                    Context appContext = context.getApplicationContext();
                    Invocable creator = delegate.produceMigrations;
                    appContext.getClass();
                    List migrations = (List) creator.invoke(appContext);
                    CoroutineScope dispatcher = delegate.scope;
                    DataStoreFileProducer produceFile = new DataStoreFileProducer(appContext, delegate);
                    migrations.getClass();
                    LazyProvider2 serializer = new LazyProvider2(FileSystemProvider.fileSystem, new LazyValueSupplier(2, produceFile));
                    LockObject corruptionHandler = new LockObject(9);
                    List listOf = ListUtils.listOf(new MigrationTask(migrations, null, 5));
                    CoroutineRunner impl = new CoroutineRunner(serializer, listOf, corruptionHandler, dispatcher);
                    ServiceWrapper wrapper = new ServiceWrapper(18, impl);
                    ServiceWrapper store1 = new ServiceWrapper(18, wrapper);
                    // Assigned only inside the lock after the second null check, so a thread that
                    // lost the race reuses the store built by the winner.
                    delegate.instance = store1;
                }
                store = delegate.instance;
                store.getClass();
            }
        }
        return store;
    }

    public static final PropertyRef[] appStateDataStoreProperties = {
            new PropertyReference(PropertyOwner.INSTANCE, AppStateDataStoreKt.class, "appStateDataStore", "getAppStateDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;")
    };

    static {
        ReflectionSupport.factory.getClass();
        MultiFunction context = MultiFunction.CONTEXT_VALUE;
        TaskDispatcher dispatcher = DispatcherProvider.defaultDispatcher;
        EmptyContext raw = EmptyContext.EMPTY;
        ServiceHolder serviceHolder = new ServiceHolder();
        raw.getClass();
        // The scope combines an empty context with a fresh ServiceHolder, and the delegate created
        // next passes it to the store it builds.
        ContextScope scope = CoroutineHelpers.wrapContext(ContextElements.plus(raw, serviceHolder));
        appStateDataStoreSingleton = new DataStoreDelegate(context, scope);
    }
}
