/*
 * One attach-state listener class serves several unrelated views. It picks its behaviour from the
 * int type and casts target to the class that type expects. Kind 0 stores a PreviewView in a
 * BarcodeScannerController on attach and posts a camera update on the main thread. Kind 2 adds a
 * touch-exploration listener on attach and removes it on detach. Kind 3 unregisters itself on its
 * first attach and asks for window insets. Kind 1 and any kind above 5 remove a popup's
 * global-layout listener on detach and then unregister; kinds 4 and 5 do nothing in either
 * callback.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import androidx.camera.view.PreviewView;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Selects the branch in both callbacks; target must be of the class that branch casts to, or
     * the cast throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public AttachStateListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void onPreviewDetached(View view) {
    }

    private final void onPopupAttached(View view) {
    }

    private final void onInsetsViewDetached(View view) {
    }

    private final void onBottomBehaviorAttached(View view) {
    }

    private final void onScrollBehaviorAttached(View view) {
    }

    private final void onComboPopupAttached(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                BarcodeScannerController barcodeScannerController = (BarcodeScannerController) obj;
                // Only a PreviewView is stored; any other attached view leaves the controller's
                // previewView as it was, but the camera task is still posted.
                if (view instanceof PreviewView) {
                    barcodeScannerController.previewView = (PreviewView) view;
                }
                CameraUpdateTask cameraTask = new CameraUpdateTask(barcodeScannerController, 2);
                // The task runs later on the main thread of the controller's context, after this
                // callback returns, so it sees the previewView just stored.
                ContextCompat.getMainExecutor(barcodeScannerController.context).execute(cameraTask);
                return;
            case 1:
                return;
            case 2:
                TouchExplorationView touchExplorationView = (TouchExplorationView) obj;
                AccessibilityManager accessibilityManager = touchExplorationView.accessibilityManager;
                // Registration is skipped when the listener or the manager is null, or when the
                // target view is no longer attached.
                if (touchExplorationView.touchExplorationListener == null || accessibilityManager == null || !touchExplorationView.isAttachedToWindow()) {
                    return;
                }
                accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationView.touchExplorationListener);
                return;
            case 3:
                ((View) obj).removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap = ViewTags.viewMap;
                // Unregistering from target before requesting insets makes this branch fire only
                // once, on the first attach.
                androidx.core.view.ViewCompat.requestApplyInsets((View) obj);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                return;
            case 1:
                ActionPopup actionPopup = (ActionPopup) obj;
                ViewTreeObserver viewTreeObserver = actionPopup.treeObserver;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver goes dead when its view's tree changes, and calling
                    // remove on a dead one throws IllegalStateException, so a dead observer is
                    // swapped for the detaching view's current one first.
                    if (!viewTreeObserver.isAlive()) {
                        actionPopup.treeObserver = view.getViewTreeObserver();
                    }
                    actionPopup.treeObserver.removeGlobalOnLayoutListener(actionPopup.globalLayoutListener);
                }
                // Unregistering here means the popup's cleanup runs on the first detach only.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 2:
                TouchExplorationView touchExplorationView = (TouchExplorationView) obj;
                AccessibilityManager.TouchExplorationStateChangeListener touchExplorationStateChangeListener = touchExplorationView.touchExplorationListener;
                if (touchExplorationStateChangeListener != null) {
                    AccessibilityManager accessibilityManager = touchExplorationView.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                return;
            case 4:
            case 5:
                // Kinds 4 and 5 would drop the touch-exploration listener of material's hide-on-scroll
                // behaviours when their view detaches; material 1.4.0's HideBottomViewOnScrollBehavior
                // has no such listener, so there is nothing to drop.
                return;
            default:
                // Any kind other than 0 to 5 lands here and treats target as a ComboPopup, with
                // the same dead-observer swap and self-removal as kind 1.
                ComboPopup comboPopup = (ComboPopup) obj;
                ViewTreeObserver viewTreeObserver2 = comboPopup.treeObserver;
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive()) {
                        comboPopup.treeObserver = view.getViewTreeObserver();
                    }
                    comboPopup.treeObserver.removeGlobalOnLayoutListener(comboPopup.globalLayoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
