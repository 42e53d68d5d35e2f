package unnamed;

import androidx.viewpager.widget.ViewPager;

import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

/**
 * Page changes of a ViewPager. kinds 0 (document screen with the camera) and 1 (document screen):
 * the selected page becomes the activity's currentPage. kind 2 (label buffer dialog): the tab of
 * the selected host takes its colours and buttons.
 */
public final class PageListener extends ViewPager.SimpleOnPageChangeListener {
    public final int kind;
    public final Object target;

    public PageListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        if (kind == 2) {
            ((LabelBufferListDialog) target).updatePageState(position);
            return;
        }
        ((DocumentEditActivity) target).currentPage = position;
    }
}
