package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * Kind 1: focus listener of the quantity field of DocumentCompletionNetItemAddDialog; when the
 * field gets the focus its whole text is selected, so a typed or scanned value replaces it.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view instanceof EditText) {
            ((EditText) view).selectAll();
        }
    }
}
