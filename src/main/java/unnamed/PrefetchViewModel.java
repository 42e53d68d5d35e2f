package unnamed;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * Holds the load of a PrefetchDialogFragment across view re-creation: the last PrefetchResult
 * and the subscription of the running load, which ends with the view model.
 */
public final class PrefetchViewModel extends ViewModel {
    public final BehaviorSubject<PrefetchResult> state = BehaviorSubject.create();
    public final CompositeDisposable stateDisposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        stateDisposables.dispose();
    }
}
