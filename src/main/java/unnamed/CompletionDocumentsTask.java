/*
 * Starts completion for a list of documents from the owner's document list fragment, in one of two
 * modes. Mode 0 may first ask the user a blocking confirmation question, which is controlled by a
 * boolean preference. It then posts a new mode-1 copy of itself to the activity's UI thread. Any
 * other mode calls CompletionDocumentList.startCompletion directly with the owner's fragment and
 * the documents.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.complement.CompletionDocumentList;

public final class CompletionDocumentsTask implements Runnable {
    public final int mode;
    public final CompletionDocumentClickListener owner;
    public final ArrayList documents;

    public CompletionDocumentsTask(CompletionDocumentClickListener owner, ArrayList documents, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.documents = documents;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final androidx.fragment.app.Fragment parentRef = this.owner.documentList;
                ErrorWindowHelper notifier = TAppInvent.notifier;
                TAppInvent app = (TAppInvent) InventApp.app;
                String key = "CollectiveCompletionDocumentsConsolidation";
                // The preference defaults to true, so the question appears until the user answers
                // YES once. Any answer other than YES returns here without starting completion.
                if (EnumCodeMappers.getBooleanPreference(app, key, true)) {
                    if (TAppInvent.notifier.showQuestionText(
                            parentRef.requireActivity(),
                            parentRef.getString(R.string.title_warning),
                            parentRef.getString(R.string.confirm_collective_completion_documents_consolidation),
                            false) != DialogResult2.YES) {
                        return;
                    } else {
                        // Switching the preference off after a YES means later mode-0 runs skip
                        // the question and go straight to completion.
                        InventApp.getPrefs().edit().putBoolean(key, false).apply();
                    }
                }
                // Completion is not started here but handed to a new mode-1 task on the activity's
                // UI thread, with the same owner and documents.
                parentRef.requireActivity().runOnUiThread(
                        new CompletionDocumentsTask(this.owner, this.documents, 1));
                return;
            default:
                CompletionDocumentList.startCompletion(this.owner.documentList, documents);
                return;
        }
    }
}
