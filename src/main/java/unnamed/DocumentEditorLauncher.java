package unnamed;

import android.app.Activity;
import android.content.Intent;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/** Opens the edit screen of the current document, in the variant of the selected device profile. */
public final class DocumentEditorLauncher {
    private DocumentEditorLauncher() {
    }

    public static void start(Activity activity) {
        start(activity, false);
    }

    /** As start, isNewDocument telling the editor whether the document was just started. */
    public static void start(Activity activity, boolean isNewDocument) {
        DeviceProfile profile = ((TAppInvent) InventApp.app).selectedProfile;
        Class<?> cls = profile != null && profile.activityClass != null ? profile.activityClass : DocumentEditActivity.class;
        Intent intent = new Intent(activity, cls);
        intent.putExtra("isNewDocument", isNewDocument);
        activity.startActivity(intent);
    }
}
