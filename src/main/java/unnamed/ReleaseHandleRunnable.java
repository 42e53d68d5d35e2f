package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

/**
 * Posted to the UI thread when the item list's background save has completed (kind 1, from
 * MultiTask.onComplete): the wait dialog behind the handle is closed.
 */
public final class ReleaseHandleRunnable implements Runnable {
    public final DocumentItemListFragment fragment;
    public final DocumentHandle handle;
    public final int kind;

    public ReleaseHandleRunnable(DocumentItemListFragment fragment, DocumentHandle handle, int kind) {
        this.fragment = fragment;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void run() {
        handle.release();
    }
}
