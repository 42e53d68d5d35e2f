package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class ScrollDelegateHolder {

    public final ScrollListener2 delegate;

    public ScrollDelegateHolder(NestedScrollView nestedScrollView) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.delegate = new ScrollFeedbackAdapter(nestedScrollView);
        } else {
            this.delegate = new LockObject(11);
        }
    }
}
