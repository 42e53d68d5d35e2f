package unnamed;

import android.view.ViewTreeObserver;

// The part of appcompat (its standard menu popup) that AttachStateListener reaches.
public final class ComboPopup {
    public ViewTreeObserver treeObserver;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
}
