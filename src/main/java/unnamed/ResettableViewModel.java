package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResettableViewModel extends BaseViewModel {
    public final ObservableBase deviceState = new ObservableBase();
    public final ObservableBase isConnected = new ObservableBase(false);

    public final ObservableBase serviceState = new ObservableBase();
    public final ObservableBase characteristicState = new ObservableBase();
    public final ObservableBase notificationState = new ObservableBase();
    public final ObservableBase descriptorState = new ObservableBase();

    /**
     * Runs tasks one at a time in submission order. onCleared interrupts the running task and
     * drops queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final ObservableBase connectedFlag = new ObservableBase(false);
    public final ObservableBase sessionState = new ObservableBase(null);
    public final ObservableBase errorState = new ObservableBase(null);

    /**
     * The "[...]" defaults are restored by reset, so both places must stay in step.
     */
    public final ObservableBase statusState = new ObservableBase("[...]");
    public final ObservableBase messageState = new ObservableBase("[...]");
    public final ObservableBase dataState = new ObservableBase("[...]");
    public final ObservableBase infoState = new ObservableBase("[...]");
    public final ObservableBase hintState = new ObservableBase("[...]");

    @Override
    public final void onCleared() {
        executor.shutdownNow();
    }

    /**
     * Leaves connectedFlag and the service, characteristic, notification and descriptor states
     * unchanged.
     */
    public final void reset() {
        deviceState.setValue(null);
        isConnected.postValue(true);
        sessionState.postValue(null);
        errorState.postValue(null);

        statusState.setValue("[...]");
        messageState.setValue("[...]");
        dataState.setValue("[...]");
        infoState.setValue("[...]");
        hintState.setValue("[...]");
    }
}
