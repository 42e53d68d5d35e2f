package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

/**
 * Waits for the window to get the focus, then opens the document name editor once (by clicking the
 * name view) and removes itself.
 */
public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final DocumentItemListFragment fragment;
    public final View rootView;

    public WindowFocusListener(DocumentItemListFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        if (fragment.documentNameView != null) {
            fragment.documentNameView.callOnClick();
        }
    }
}
