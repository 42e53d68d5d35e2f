/*
 * Lets code that takes a BooleanSupplier ask the sync service whether the stored value is
 * outdated.
 */
package unnamed;

import java.util.function.BooleanSupplier;

import pl.com.galnolix.android.inventapp.synchronization.BackgroundSyncService;

/**
 * Adapts the outdated-work check of BackgroundSyncService to a BooleanSupplier.
 */
public final class SyncCheck implements BooleanSupplier {
    public final BackgroundSyncService service;
    public final int value;

    public SyncCheck(BackgroundSyncService service, int value) {
        this.service = service;
        this.value = value;
    }

    /**
     * The check runs again on every call, and no result is cached.
     */
    @Override
    public final boolean getAsBoolean() {
        return this.service.isOutdated(this.value);
    }
}
