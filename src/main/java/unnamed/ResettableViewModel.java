package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State of the new-product form (NewProductFragment and its choice dialogs): deviceState is the
 * ProductData being built; groupsState, unitsState and vatRatesState the lists to choose from;
 * settingsState the abbreviation settings; sessionState the save result.
 */
public class ResettableViewModel extends ViewModel {
    public final MutableLiveData deviceState = new MutableLiveData();
    public final MutableLiveData busy = new MutableLiveData(false);

    public final MutableLiveData groupsState = new MutableLiveData();
    public final MutableLiveData unitsState = new MutableLiveData();
    public final MutableLiveData vatRatesState = new MutableLiveData();
    public final MutableLiveData settingsState = new MutableLiveData();

    /**
     * Runs tasks one at a time in submission order. onCleared interrupts the running task and
     * drops queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final MutableLiveData codesStartWithZero = new MutableLiveData(false);
    public final MutableLiveData sessionState = new MutableLiveData(null);
    public final MutableLiveData errorState = new MutableLiveData(null);

    /**
     * The "[...]" defaults are restored by reset, so both places must stay in step.
     */
    public final MutableLiveData statusState = new MutableLiveData("[...]");
    public final MutableLiveData messageState = new MutableLiveData("[...]");
    public final MutableLiveData dataState = new MutableLiveData("[...]");
    public final MutableLiveData infoState = new MutableLiveData("[...]");
    public final MutableLiveData hintState = new MutableLiveData("[...]");

    @Override
    public final void onCleared() {
        executor.shutdownNow();
    }

    /**
     * Leaves codesStartWithZero and the groups, units, VAT rates and settings states
     * unchanged.
     */
    public final void reset() {
        deviceState.setValue(null);
        busy.postValue(true);
        sessionState.postValue(null);
        errorState.postValue(null);

        statusState.setValue("[...]");
        messageState.setValue("[...]");
        dataState.setValue("[...]");
        infoState.setValue("[...]");
        hintState.setValue("[...]");
    }
}
