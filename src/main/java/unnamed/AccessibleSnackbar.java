/*
 * Builds a snackbar-style bar on a suitable ancestor of a given view and sets how long it stays
 * shown. make finds the parent, picks a content layout from two theme attributes and sets the
 * message. applyTimeout then passes the timeout, stretched for accessibility settings where the
 * platform allows, to the shared ReceiptImporter under its owner lock.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;
import pl.com.galnolix.android.inventapp.R;

public final class AccessibleSnackbar extends ActionRequest {

    /**
     * Read in this order by make; the styled layout is chosen only when both resolve to a
     * resource.
     */
    public static final int[] themeAttrs = {2130969770, 2130969772};
    public final AccessibilityManager accessibilityManager;

    public AccessibleSnackbar(Context context, ViewGroup parent, SnackbarContentLayout content, SnackbarContentLayout actionTextView) {
        super(context, parent, content, actionTextView);
        this.accessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static AccessibleSnackbar make(View view, String text) {
        ViewGroup parent = null;
        View temp = view;
        // A CoordinatorLayout or the FrameLayout with id android.R.id.content ends the walk at
        // once; any other FrameLayout is kept as a fallback while the walk goes on, so the
        // outermost one wins if neither stop is met.
        while (true) {
            if (temp instanceof CoordinatorLayout) {
                parent = (ViewGroup) temp;
                break;
            }
            if (temp instanceof FrameLayout) {
                if (temp.getId() == android.R.id.content) {
                    parent = (ViewGroup) temp;
                    break;
                } else {
                    parent = (ViewGroup) temp;
                }
            }
            if (temp != null) {
                ViewParent p = temp.getParent();
                // A parent that is not a View ends the walk.
                temp = p instanceof View ? (View) p : null;
            }
            if (temp == null) break;
        }
        if (parent != null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TypedArray a = context.obtainStyledAttributes(themeAttrs);
            int snackbarStyleResId = a.getResourceId(0, -1);
            int snackbarButtonStyleResId = a.getResourceId(1, -1);
            a.recycle();
            // If either attribute is missing, getResourceId gives the -1 default and the plain
            // layout is used.
            int snackbarLayoutSizeRes = snackbarStyleResId != -1 && snackbarButtonStyleResId != -1 ? R.layout.snackbar_content_styled : R.layout.snackbar_content;
            SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(snackbarLayoutSizeRes, parent, false);
            AccessibleSnackbar result = new AccessibleSnackbar(context, parent, content, content);
            ((SnackbarContentLayout) result.contentView.getChildAt(0)).getMessageView().setText(text);
            result.duration = -1;
            return result;
        } else {
            // Reached when neither the view nor any ancestor is a CoordinatorLayout or
            // FrameLayout; null follows if fail returns.
            Checks.fail("No suitable parent found from the given view. Please provide a valid view.");
            return null;
        }
    }

    public final void applyTimeout() {
        ReceiptImporter receiptImporter = ReceiptImporter.getInstance();
        int timeout = duration;
        // A duration of -2 passes through unchanged; any other value may be lengthened by the
        // user's accessibility timeout preference for content with icons and text.
        if (duration != -2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                timeout = accessibilityManager.getRecommendedTimeoutMillis(timeout, AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
            }
        }
        TransientBarCallback callback = this.callback;
        synchronized (receiptImporter.owner) {
            // For the current bar, queued messages for its record are dropped before rescheduling,
            // so the old timeout cannot fire.
            if (receiptImporter.isCurrentCallback(callback)) {
                ((WeakListenerRef)receiptImporter.state).ownerId = timeout;
                ((Handler)receiptImporter.binding).removeCallbacksAndMessages((WeakListenerRef) receiptImporter.state);
                receiptImporter.scheduleMessage((WeakListenerRef) receiptImporter.state);
                return;
            }
            // A pending record is reused only when its weakly held listener is this callback;
            // otherwise it is replaced.
            if (receiptImporter.pending == null || ((WeakListenerRef)receiptImporter.pending).listener.get() != callback) {
                receiptImporter.pending = new WeakListenerRef(timeout, callback);
            } else {
                ((WeakListenerRef)receiptImporter.pending).ownerId = timeout;
            }
            // With no current record, or when posting message 4 for it fails, the slot is cleared
            // and the pending record dispatched at once.
            if (receiptImporter.state == null || !receiptImporter.postMessage((WeakListenerRef) receiptImporter.state, 4)) {
                receiptImporter.state = null;
                receiptImporter.dispatchPending();
            }
        }
    }
}
