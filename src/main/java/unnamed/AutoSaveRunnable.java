package unnamed;

import androidx.fragment.app.FragmentActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

/**
 * Kind 0 (thread "DocumentItemListFragment.autoSaveDoc"): the automatic save after 20 changes of
 * the item list. The change count starts again, the edit screen saves the document, and the wait
 * dialog's handle is released when the save is done or skipped.
 */
public final class AutoSaveRunnable implements Runnable {
    public final DocumentItemListFragment fragment;
    public final DocumentHandle handle;
    public final int kind;

    public AutoSaveRunnable(DocumentItemListFragment fragment, DocumentHandle handle, int kind) {
        this.fragment = fragment;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.changeCounter = 0;
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof DocumentEditActivity) {
            ((DocumentEditActivity) activity).autoSaveDocument(handle, handle::release);
        } else {
            handle.release();
        }
    }
}
