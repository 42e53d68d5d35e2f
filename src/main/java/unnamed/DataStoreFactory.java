/*
 * Returns a value chosen by branch: branch 0 reads field c from the DataStoreImpl given by the
 * owner's dataStore supplier, and any other branch builds a new DataStoreImpl for the file of the
 * owner's provider. Before building, it records the file's path in a lock-guarded set shared by
 * all instances, so a second build for the same path fails.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import java.util.Set;

public final class DataStoreFactory extends Lambda<Object> implements Supplier2 {

    public final int branch;
    public final CoroutineRunner owner;

    public DataStoreFactory(CoroutineRunner coroutineRunner, int i) {
        super(0);
        this.branch = i;
        this.owner = coroutineRunner;
    }

    @Override
    public final Object a() {
        switch (this.branch) {
            case 0:
                return ((DataStoreImpl) this.owner.dataStore.a()).c;
            default:
                LazyProvider2 provider = this.owner.provider;
                String path = provider.getValue().file.n();
                // The check and the add run under one lock, so two threads cannot both pass the
                // check for the same path.
                synchronized (LazyProvider2.lock) {
                    Set set = LazyProvider2.sharedSet;
                    // A path already in the set throws IllegalStateException and builds nothing.
                    if (set.contains(path)) {
                        throw new IllegalStateException("There are multiple DataStores active for the same file: " + path + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).".toString());
                    }
                    set.add(path);
                }
                return new DataStoreImpl(provider.context, provider.getValue(), (InterProcessCoordinator) provider.scheduler.g(provider.getValue(), provider.context), new StorageFileProvider(provider, 1));
        }
    }
}
