/*
 * Watches touches on one view and, once a drag leaves the view's bounds plus the touch slop, hands
 * the rest of the gesture to a popup's list. onTouch works as a two-state machine kept in
 * forwarding. While idle, it posts two delayed runnables on ACTION_DOWN and removes them on up, on
 * cancel or when forwarding starts. While forwarding, it copies each event into the list's
 * coordinates. Subclasses supply the popup through getPopup and decide through onForwardingStarted
 * whether forwarding begins.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ForwardingTouchListener
implements View.OnTouchListener,
View.OnAttachStateChangeListener {
    /**
     * Id of the pointer that went down first. It is reset to -1 on detach, and findPointerIndex
     * then returns a negative index, so moves are ignored until the next down.
     */
    public int activePointerId;
    public boolean forwarding;
    public final int longPressDelay;
    public DelayedPressRunnable pendingLongPress;
    public DelayedPressRunnable pendingTapPress;
    public final float touchSlop;
    public final int tapTimeout;
    public final View view;
    /**
     * Reused for every screen-location lookup in onTouch, so no array is allocated per event.
     */
    public final int[] locationBuffer = new int[2];

    public ForwardingTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Midpoint of the long-press and tap timeouts; for example, 500 ms and 100 ms give 300 ms.
        this.longPressDelay = (ViewConfiguration.getLongPressTimeout() + this.tapTimeout) / 2;
    }

    /**
     * Removing a runnable that is not posted has no effect, so this may be called at any point of
     * a gesture.
     */
    public final void cancelPendingPresses() {
        DelayedPressRunnable delayedPressRunnable = this.pendingTapPress;
        if (delayedPressRunnable != null) {
            this.view.removeCallbacks(delayedPressRunnable);
        }
        if ((delayedPressRunnable = this.pendingLongPress) != null) {
            this.view.removeCallbacks(delayedPressRunnable);
        }
    }

    /**
     * Returns true unless overridden, and onTouch stops forwarding only when this returns true.
     */
    public boolean dismissPopup() {
        DismissableDialog dismissableDialog = this.getPopup();
        if (dismissableDialog != null && dismissableDialog.isShowing()) {
            dismissableDialog.dismiss();
        }
        return true;
    }

    public abstract DismissableDialog getPopup();

    public abstract boolean onForwardingStarted();

    @Override
    public final void onViewAttachedToWindow(View view) {}

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Returns to the idle state so that touches after a later reattach start fresh.
        this.forwarding = false;
        this.activePointerId = -1;
        DelayedPressRunnable delayedPressRunnable = this.pendingLongPress;
        if (delayedPressRunnable != null) {
            this.view.removeCallbacks(delayedPressRunnable);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean wasForwarding = this.forwarding;
        View targetView = this.view;
        boolean forwardingNow;
        decided: {
            if (wasForwarding) {
                // Pass the event on to the popup's list while it is shown
                DismissableDialog popup = this.getPopup();
                if (popup != null && popup.isShowing()) {
                    PopupListView listView = popup.getHost();
                    if (listView != null && listView.isShown()) {
                        // obtainNoHistory copies only the current sample. Adding this view's
                        // screen offset and subtracting the list's moves the point into list
                        // coordinates; for example, a touch at (10, 20) in a view at (100, 200)
                        // over a list at (50, 400) becomes (60, -180).
                        MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(event);
                        int[] location = this.locationBuffer;
                        targetView.getLocationOnScreen(location);
                        forwardedEvent.offsetLocation(location[0], location[1]);
                        listView.getLocationOnScreen(location);
                        forwardedEvent.offsetLocation(-location[0], -location[1]);
                        boolean handled = listView.onForwardedEvent(forwardedEvent, this.activePointerId);
                        // The copy is recycled whether or not the list handled it.
                        forwardedEvent.recycle();
                        int actionMasked = event.getActionMasked();
                        // UP or CANCEL ends the gesture, so even a handled event of those kinds
                        // stops forwarding.
                        if (handled && actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
                            forwardingNow = true;
                            break decided;
                        }
                    }
                }
                // Reached when the popup or its list is gone or hidden, when the list did not
                // handle the event, or when the gesture ended.
                if (this.dismissPopup()) {
                    forwardingNow = false;
                } else {
                    forwardingNow = true;
                }
            } else {
                started: {
                    if (targetView.isEnabled()) {
                        int actionMasked = event.getActionMasked();
                        if (actionMasked != MotionEvent.ACTION_DOWN) {
                            if (actionMasked != MotionEvent.ACTION_UP) {
                                if (actionMasked == MotionEvent.ACTION_MOVE) {
                                    int pointerIndex = event.findPointerIndex(this.activePointerId);
                                    // Negative when activePointerId is not in this event, for
                                    // example after the reset on detach.
                                    if (pointerIndex >= 0) {
                                        float x = event.getX(pointerIndex);
                                        float y = event.getY(pointerIndex);
                                        float slop = this.touchSlop;
                                        float negativeSlop = -slop;
                                        // Start forwarding once the pointer leaves the view bounds plus the touch slop
                                        if (!(x >= negativeSlop) || !(y >= negativeSlop)
                                                || !(x < targetView.getRight() - targetView.getLeft() + slop)
                                                || !(y < targetView.getBottom() - targetView.getTop() + slop)) {
                                            // Reached when the pointer is outside the slop margin;
                                            // for a 200 px wide view with 16 px slop, that means x
                                            // is below -16 or at least 216. The parent is told not
                                            // to intercept even if onForwardingStarted then
                                            // declines.
                                            this.cancelPendingPresses();
                                            targetView.getParent().requestDisallowInterceptTouchEvent(true);
                                            if (this.onForwardingStarted()) {
                                                forwardingNow = true;
                                                break started;
                                            }
                                        }
                                    }
                                } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
                                    this.cancelPendingPresses();
                                }
                            } else {
                                this.cancelPendingPresses();
                            }
                        } else {
                            // Records the first pointer. The runnable in pendingLongPress, built
                            // with 0, fires after tapTimeout, and the one in pendingTapPress,
                            // built with 1, fires after longPressDelay. Both are created once and
                            // reused across gestures.
                            this.activePointerId = event.getPointerId(0);
                            if (this.pendingLongPress == null) {
                                this.pendingLongPress = new DelayedPressRunnable(this, 0);
                            }
                            targetView.postDelayed(this.pendingLongPress, this.tapTimeout);
                            if (this.pendingTapPress == null) {
                                this.pendingTapPress = new DelayedPressRunnable(this, 1);
                            }
                            targetView.postDelayed(this.pendingTapPress, this.longPressDelay);
                        }
                    }
                    // Every path that does not start forwarding, a disabled view included, leaves
                    // forwarding off.
                    forwardingNow = false;
                }
                if (forwardingNow) {
                    // Cancel the gesture the view itself was tracking
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL,
                            0.0F, 0.0F, 0);
                    targetView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            }
        }
        this.forwarding = forwardingNow;
        // Returns true for every event while forwarding and also for the event that ends it, so
        // the view's own onTouchEvent never receives that final event.
        return forwardingNow || wasForwarding;
    }
}
