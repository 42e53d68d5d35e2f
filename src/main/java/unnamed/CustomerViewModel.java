package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the customer details dialog, kept by the fragment that opens it: the customer shown,
 * what the user may do with it, the receivables fetched for it, and the customer chosen back
 * (result).
 */
public final class CustomerViewModel extends ViewModel {
    public final MutableLiveData customer = new MutableLiveData();
    public final MutableLiveData canEdit = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData canDelete = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData showDetails = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData documentType = new MutableLiveData();
    public final MutableLiveData receivables = new MutableLiveData();
    public final MutableLiveData result = new MutableLiveData();
}
