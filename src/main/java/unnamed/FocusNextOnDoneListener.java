/*
 * Editor-action listener for one edit text. When WindowUtils.isImeDoneAction judges the action id
 * and key event to be a done action, it hands the stored runnable and a one-element array holding
 * the edit text to WindowUtils.focusOrRun. Any other action is swallowed without effect.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public final class FocusNextOnDoneListener implements TextView.OnEditorActionListener {
    public final Runnable action;

    public final AppCompatEditText editText;

    public FocusNextOnDoneListener(Runnable runnable, AppCompatEditText appCompatEditText) {
        this.action = runnable;
        this.editText = appCompatEditText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (WindowUtils.isImeDoneAction(actionId, event)) {
            View[] views = {this.editText};
            WindowUtils.focusOrRun(this.action, views);
        }
        // Returns true for every action, not just done, so every editor action is reported as
        // consumed.
        return true;
    }
}
