/*
 * Picks the scroll delegate once, at construction. On VANILLA_ICE_CREAM and later it is a
 * ScrollFeedbackAdapter for the scroll view; otherwise it is a LockObject.
 */
package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class ScrollDelegateHolder {

    public final ScrollListener2 delegate;

    public ScrollDelegateHolder(NestedScrollView nestedScrollView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.delegate = new ScrollFeedbackAdapter(nestedScrollView);
        } else {
            this.delegate = new LockObject(11);
        }
    }
}
