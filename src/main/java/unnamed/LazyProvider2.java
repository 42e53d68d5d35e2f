/*
 * Holds a lazily computed FilePath. The constructor wraps a StorageFileProvider bound to this
 * instance in a SynchronizedLazy, and getValue returns that lazy's value, computing it on first
 * use.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import java.util.LinkedHashSet;

public final class LazyProvider2 {
    public static final LinkedHashSet pending = new LinkedHashSet();
    public static final LockObject lockObject = new LockObject(12);
    public final SynchronizedLazy lazy;
    public final Function2 fallback = DefaultFunctions.FALLBACK;
    public final FileSystemProvider provider;
    public final LazyValueSupplier valueSupplier;

    public LazyProvider2(FileSystemProvider provider, LazyValueSupplier valueSupplier) {
        // Fails fast with a NullPointerException when provider is null.
        provider.getClass();
        this.provider = provider;
        this.valueSupplier = valueSupplier;
        StorageFileProvider storageFileProvider = new StorageFileProvider(this, 0);
        lazy = new SynchronizedLazy(storageFileProvider);
    }

    public final FilePath getValue() {
        return (FilePath) this.lazy.getValue();
    }
}
