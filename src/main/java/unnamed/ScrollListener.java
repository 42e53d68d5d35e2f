/*
 * Scroll listener for a popup's list that reacts only when the user starts a touch scroll. At that
 * point it cancels any pending resize task posted on the controller's handler and runs the task
 * immediately.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class ScrollListener implements AbsListView.OnScrollListener
{
    public final PopupWindowController controller;

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        final PopupRunnable resizeTask = this.controller.resizeTask;
        final PopupWindow pop = this.controller.popup;
        // State 1 is SCROLL_STATE_TOUCH_SCROLL and input-method mode 2 is INPUT_METHOD_NOT_NEEDED;
        // removing the posted callback first stops the same task from running a second time later.
        if (scrollState == 1 && pop.getInputMethodMode() != 2 && pop.getContentView() != null) {
          this.controller.handler.removeCallbacks(resizeTask);
          resizeTask.run();
        }
    }

    public ScrollListener(final PopupWindowController controller) {
        super();
        this.controller = controller;
    }
}
