package unnamed;

import androidx.lifecycle.ViewModelStore;

/**
 * Implemented by objects that own a ViewModelStore and hand it out.
 */
public interface StoreOwner {
    ViewModelStore getViewModelStore();
}
