package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped events between the tabs dialog of a host setting and its pages. The dialog's
 * buttons set primaryEvent (save the page's settings) and secondaryEvent (test the connection);
 * tertiaryEvent asks the page to focus its first field. A page handles an event when it is
 * visible and sets it back to false.
 */
public final class SettingsViewModel extends ViewModel {
    public final MutableLiveData<Boolean> primaryEvent = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> secondaryEvent = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> tertiaryEvent = new MutableLiveData<>(Boolean.FALSE);
}
