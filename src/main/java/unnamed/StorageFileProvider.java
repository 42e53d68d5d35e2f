/*
 * Kotlin zero-argument lambda that also serves as a Supplier2; the id fixed at construction picks
 * what get does with the owning LazyProvider2. One id opens the storage file at the path the
 * owner's config produces, and any other id drops the owner's file from a shared set.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class StorageFileProvider extends Lambda<Object> implements Supplier2
{
    public final int id;
    public final LazyProvider2 owner;

    public StorageFileProvider(final LazyProvider2 owner, final int i) {
        // Declares arity 0 to the Kotlin Lambda base, matching get taking no arguments.
        super(0);
        this.id = i;
        this.owner = owner;
    }

    /**
     * Id 0 opens the file at the configured path. Any other id unregisters the owner's file and
     * returns Unit.INSTANCE.
     */
    @Override
    public final Object get() {
        final int id = this.id;
        final LazyProvider2 owner = this.owner;
        switch (id) {
            default: {
                // sharedSet is static and shared by every owner, so removal is done while holding
                // the shared defaultHandler lock.
                synchronized (LazyProvider2.defaultHandler) {
                    LazyProvider2.sharedSet.remove(owner.getValue().file.n());
                }
                return Unit.INSTANCE;
            }
            case 0: {
                final LazyValueSupplier producePath = owner.config;
                final FilePath filePath = (FilePath) producePath.get();
                // A root length of -1 marks a path with no root, which is rejected before any file
                // is opened, with a message naming both the producer and the path it returned.
                if (PathSupport.rootLength(filePath) == -1) {
                    final StringBuilder sb = new StringBuilder("OkioStorage requires absolute paths, but did not get an absolute path from producePath = ");
                    sb.append(producePath);
                    sb.append(", instead got ");
                    sb.append(filePath);
                    final String string = sb.toString();
                    throw new IllegalStateException(string.toString());
                }
                // The path's file is handed to openDatabase with the flag set to true.
                return RasterEncoder.openDatabase(filePath.file.n(), true);
            }
        }
    }
}
