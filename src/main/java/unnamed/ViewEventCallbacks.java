package unnamed;

import android.graphics.Typeface;

/**
 * Callbacks of a view host: a font that finished loading, a request to synchronize the customer
 * list, and the option bundle the host builds.
 */
public interface ViewEventCallbacks {
    void onTypefaceChanged(Typeface typeface);

    void synchronizeCustomers();

    OptionMap getDelegate();
}
