package unnamed;

import android.app.Activity;
import android.content.Context;

/** Progress dialog of imports and sync runs (spinner or bar with a percentage). */
@SuppressWarnings("deprecation")
public class ImportProgressDialog extends android.app.ProgressDialog {
    public ImportProgressDialog(Context context) {
        super(context);
    }

    /** Shows the dialog unless the activity is already finishing. */
    public void show(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        show();
    }
}
