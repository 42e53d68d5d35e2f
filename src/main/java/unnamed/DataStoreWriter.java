/*
 * Coroutine body that writes the Boolean into the app-state DataStore, reached through the
 * ActionRunnable's context. The variant chosen at construction picks the BooleanCaseContinuation
 * case: variant 0 uses case 2, variant 1 uses case 1, and any other variant uses case 0. It
 * returns COROUTINE_SUSPENDED when the store call suspends and Unit once it completes.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import android.content.Context;

public final class DataStoreWriter implements Function2 {
    public final int variant;
    public final ActionRunnable repository;
    public final Boolean enabled;

    public DataStoreWriter(ActionRunnable repository, Boolean enabled, int i) {
        this.variant = i;
        this.repository = repository;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int variant = this.variant;
        Object unit = Unit.INSTANCE;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Boolean enabled = this.enabled;
        ActionRunnable uiRunnable = this.repository;
        ez coroutineScope = (ez) scope;
        Continuation continuation2 = (Continuation) continuation;
        // Throws on a null runnable before its context is read.
        uiRunnable.getClass();
        switch (variant) {
            case 0: {
                Object result = DataStoreOps.execute(AppStateDataStoreKt.getAppStateDataStore2((Context) uiRunnable.context), new BooleanCaseContinuation(enabled, null, 2), continuation2);
                // The suspension marker passes through so the caller resumes later; any completed
                // result is replaced by Unit.
                return result == suspended ? result : unit;
            }
            case 1: {
                Object result = DataStoreOps.execute(AppStateDataStoreKt.getAppStateDataStore2((Context) uiRunnable.context), new BooleanCaseContinuation(enabled, null, 1), continuation2);
                return result == suspended ? result : unit;
            }
            default: {
                Object result = DataStoreOps.execute(AppStateDataStoreKt.getAppStateDataStore2((Context) uiRunnable.context), new BooleanCaseContinuation(enabled, null, 0), continuation2);
                return result == suspended ? result : unit;
            }
        }
    }
}
