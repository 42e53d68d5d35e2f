package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which document list was open (type, after-save, completion) and the last saved
 * document, so the list can be shown again when the screen is recreated.
 */
public final class StateStore {
    public final Context context;

    public StateStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("document_browse_state", Context.MODE_PRIVATE);
    }

    public void save(int docTypeCode, boolean afterSavingDoc, boolean isComplement) {
        prefs().edit().putInt("docType", docTypeCode).putBoolean("afterSavingDoc", afterSavingDoc)
                .putBoolean("isComplement", isComplement).apply();
    }

    public boolean hasState() {
        return prefs().contains("docType");
    }

    public int docType() {
        return prefs().getInt("docType", 0);
    }

    public boolean afterSavingDoc() {
        return prefs().getBoolean("afterSavingDoc", false);
    }

    public boolean isComplement() {
        return prefs().getBoolean("isComplement", false);
    }

    public void onDocumentSaved(long documentId) {
        prefs().edit().putLong("lastSavedDocument", documentId).apply();
    }
}
