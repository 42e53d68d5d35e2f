/*
 * Keeps one DocumentState that any thread can read or replace, and mirrors each replacement into a
 * LiveData for main-thread observers. A single-thread executor lives as long as the ViewModel.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the current state under a lock and publishes every change to an observable holder.
 */
public final class BackgroundStateHolder extends ViewModel {

    public final Object lock = new Object();

    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(new ThreadFactoryNamed(1));

    public final MutableLiveData<DocumentState> stateFlow;

    public DocumentState state;

    public final RasterEncoder owner;

    /** Created by the default ViewModelProvider factory (LoginPwdFragment). */
    public BackgroundStateHolder() {
        this(null);
    }

    public BackgroundStateHolder(RasterEncoder owner) {
        // Starts from an all-false, null and zero state, and the LiveData begins with that same
        // instance, so observers get a value at once.
        this.state = new DocumentState(false, false, false, null, null, 0, null, 0);
        this.stateFlow = new MutableLiveData<>(this.state);
        this.owner = owner;
    }

    @Override
    public final void onCleared() {
        this.executor.shutdownNow();
    }

    public final DocumentState getState() {
        synchronized (this.lock) {
            return this.state;
        }
    }

    public final void setState(DocumentState state) {
        synchronized (this.lock) {
            this.state = state;
        }
        // Posted after the lock is released. postValue delivers on the main thread later, so rapid
        // calls may reach observers only as the last value.
        this.stateFlow.postValue(state);
    }
}
