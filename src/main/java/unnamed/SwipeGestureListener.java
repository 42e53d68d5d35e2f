/*
 * Gesture listener shared by several screens, with kind choosing the screen and target holding its
 * object. A fling counts as a horizontal swipe when the x distance and the horizontal speed both
 * pass 200 and the horizontal speed beats the vertical speed. A matching swipe goes back, closes a
 * dialog or calls selectMenuButton on a picker. Kind 3 also turns a long press on a picker row
 * into adding that menu button to a custom menu. Kinds without a case fall back to
 * SimpleOnGestureListener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.AboutAppInventActivity;
import pl.com.galnolix.android.inventapp.settings.ChangelogActivity;
import pl.com.galnolix.android.inventapp.settings.SettingsActivity;
import pl.com.galnolix.android.inventapp.ui.menu.CustomMenuMainFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.menu.PickMenuButtonDialog;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final int kind;
    public final Object target;

    public SwipeGestureListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (kind) {
            case 6:
                // Kind 6 reports every double tap as handled.
                e.getX();
                e.getY();
                return true;
            default:
                return super.onDoubleTap(e);
        }
    }

    /**
     * Wykrywanie poziomego przesunięcia palca po ekranie.
     * Jego istotne cechy:
     * <ul>
     * <li>Odległość X między punktem przyłożenia palca a jego zwolnieniem przekracza 200px.</li>
     * <li>Bezwzględna wartość prędkości w poziomie przekracza 200px/s.</li>
     * <li>Bezwzględna wartość prędkości w poziomie jest wyższa niż w pionie.</li>
     * </ul>
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (kind) {
            case 0:
                // Both directions count: dx = -250, vx = 800, vy = 300 passes, while vx = 150
                // fails the speed test.
                if (Math.abs(e2.getX() - e1.getX()) > 200 && Math.abs(velocityX) > 200
                    && Math.abs(velocityX) > Math.abs(velocityY)
                ) {
                    AboutAppInventActivity activity = (AboutAppInventActivity) target;
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    return true;
                }
                return false;
            case 1:
                if (Math.abs(e2.getX() - e1.getX()) > 200 && Math.abs(velocityX) > 200
                    && Math.abs(velocityX) > Math.abs(velocityY)
                ) {
                    ChangelogActivity activity = (ChangelogActivity) target;
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    return true;
                }
                return false;
            case 2:
                MenuActivity menuActivity = (MenuActivity) target;
                // Kind 2 goes back only when the back stack holds more than one entry. It returns
                // the base class result even after going back, which is false for
                // SimpleOnGestureListener.
                if (e1 != null && e2 != null) {
                    if (Math.abs(e2.getX() - e1.getX()) > 200 && Math.abs(velocityX) > 200
                        && Math.abs(velocityX) > Math.abs(velocityY)
                        && menuActivity.getSupportFragmentManager().getBackStackEntryCount() > 1
                    ) {
                        menuActivity.getOnBackPressedDispatcher().onBackPressed();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                return false;
            case 3:
                // Missing events count as no swipe.
                if (e1 == null || e2 == null) {
                    return false;
                }
                if (Math.abs(e2.getX() - e1.getX()) > 200 && Math.abs(velocityX) > 200
                    && Math.abs(velocityX) > Math.abs(velocityY)
                ) {
                    RecyclerTouchListener touchListener = (RecyclerTouchListener) target;
                    PickMenuButtonDialog pickMenuButtonDialog = touchListener.owner;

                    // With a button selected, the swipe calls selectMenuButton with the dialog's
                    // parentType; otherwise it closes the dialog.
                    if (pickMenuButtonDialog.selectedButton != null) {
                        pickMenuButtonDialog.selectMenuButton(pickMenuButtonDialog.parentType);
                    } else {
                        pickMenuButtonDialog.dialog.dismiss();
                    }
                    return true;
                }
                return false;
            case 4:
                if (e1 != null && e2 != null && Math.abs(e2.getX() - e1.getX()) > 200 && Math.abs(velocityX) > 200
                    && Math.abs(velocityX) > Math.abs(velocityY)
                ) {
                    PickMenuButtonDialog dialog = (PickMenuButtonDialog) target;
                    dialog.dialog.dismiss();
                    return true;
                }
                return false;
            case 5:
                // A null start event makes the distance 0, which fails the 200 threshold.
                float distanceX = e1 == null ? 0 : e2.getX() - e1.getX();
                if (Math.abs(distanceX) > 200 && Math.abs(velocityX) > 200
                    && Math.abs(velocityX) > Math.abs(velocityY)
                ) {
                    SettingsActivity settingsActivity = (SettingsActivity) target;
                    settingsActivity.getOnBackPressedDispatcher().onBackPressed();
                    return true;
                }
                return false;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (kind) {
            // Kind 3 reports single taps as handled.
            case 3:
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (kind) {
            case 3:
                RecyclerTouchListener touchListener = (RecyclerTouchListener) target;
                PickMenuButtonDialog pickMenuButtonDialog = touchListener.owner;
                RecyclerView recyclerView = touchListener.recyclerView;
                // The pressed row is found from the touch point; a press between rows, or on a row
                // with no adapter position, does nothing.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    int position = recyclerView.getChildAdapterPosition(childView);
                    if (position != RecyclerView.NO_POSITION) {
                        MenuButton menuButton = (MenuButton) pickMenuButtonDialog.adapter.items.get(position);

                        ViewStateHolder customMenuMainFragment = pickMenuButtonDialog.onMenuButtonSelect;
                        // The fragment is reached through onMenuButtonSelect, whose target is a
                        // MultiActionClickListener holding the CustomMenuMainFragment.
                        CustomMenuMainFragment fragment = (CustomMenuMainFragment) ((MultiActionClickListener) customMenuMainFragment.target).target;

                        if (!fragment.buttonAdapter.items.contains(menuButton)) {
                            // New buttons go just before the current last item, which stays at the
                            // end: with 5 items the button lands at index 4. The list must hold at
                            // least one item.
                            int insertAt = fragment.buttonAdapter.items.size() - 1;
                            fragment.buttonAdapter.items.add(insertAt, menuButton);
                            fragment.buttonAdapter.notifyItemRangeInserted(insertAt, 1);
                            fragment.recyclerView.scrollToPosition(insertAt);

                            // The list is saved right after the insert, then the picker closes and
                            // a success note shows; a button already present only shows a notice.
                            CustomMenuMainFragment.saveCustomMenuButtons(fragment, fragment.buttonAdapter.items);

                            pickMenuButtonDialog.dismiss();
                            TAppInvent.notifier.showInfo(fragment.requireActivity(), R.string.button_added_successfully);
                        } else {
                            TAppInvent.notifier.showInfo(fragment.requireActivity(), R.string.button_already_added);
                        }
                    }
                }
                break;
            default:
                super.onLongPress(e);
                break;
        }
    }
}
