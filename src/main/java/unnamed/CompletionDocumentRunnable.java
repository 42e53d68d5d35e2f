package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;

/**
 * Opens the selected documents for completion from a worker thread (several documents, or
 * inventory data): the completion itself is started on the UI thread of the list's activity.
 */
public final class CompletionDocumentRunnable implements Runnable {
    public final CompletionDocumentClickListener listener;
    public final ArrayList documents;
    public final int kind;

    public CompletionDocumentRunnable(CompletionDocumentClickListener listener, ArrayList documents, int kind) {
        this.listener = listener;
        this.documents = documents;
        this.kind = kind;
    }

    @Override
    public void run() {
        CompletionDocumentList list = listener.documentList;
        if (list.getActivity() != null) {
            list.requireActivity().runOnUiThread(() -> CompletionDocumentList.startCompletion(list, documents));
        }
    }
}
