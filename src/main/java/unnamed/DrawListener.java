package unnamed;

import android.view.ViewTreeObserver;

import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;

/** After the content has been drawn, later items of the load are shown at once. */
public final class DrawListener implements ViewTreeObserver.OnDrawListener {
    public final PrefetchDialogFragment fragment;

    public DrawListener(PrefetchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraw() {
        fragment.isReady = true;
    }
}
