/*
 * A plain Android Dialog subclass that only passes its Context to the superclass.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class AppDialog extends Dialog {
    public AppDialog(Context context) {
        super(context);
    }
}
