/*
 * Callback a dialog fragment uses to hand back either a text result or an arbitrary object result.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

public interface DialogResultListener {
    void setTextValue(DialogFragment dialogFragment, String str);

    void setValue(DialogFragment dialogFragment, Object obj);
}
