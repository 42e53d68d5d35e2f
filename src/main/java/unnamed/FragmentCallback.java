package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentListFragment;

/**
 * Kind 28: the document list's listener for changed documents (TAppInvent.progressListener). A
 * result (a document id, or null for all) is handed to the fragment on the UI thread while it is
 * attached.
 */
public final class FragmentCallback implements ResultListener {
    public final int kind;
    public final DocumentListFragment fragment;

    public FragmentCallback(int kind, DocumentListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        if (fragment.isAdded()) {
            fragment.requireActivity().runOnUiThread(() -> fragment.onResult(result));
        }
    }
}
