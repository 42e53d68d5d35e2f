package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A dialog holding a bottom sheet: it keeps whether it may be cancelled and whether a touch outside
 * cancels it (read from the theme on first use), its sheet behavior, the sheet view and the
 * callback that follows the window insets.
 */
public class CancelableDialog extends AppCompatDialog {
    public boolean cancelable = true;
    public boolean touchOutsideResolved;
    public boolean cancelOnTouchOutside = true;
    public BottomSheetBehavior behavior;
    public BottomSheetInsetsCallback insetsCallback;
    public View window;

    public CancelableDialog(Context context) {
        super(context);
    }

    public CancelableDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
        this.cancelOnTouchOutside = cancel;
        this.touchOutsideResolved = true;
    }
}
