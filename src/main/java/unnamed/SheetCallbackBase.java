package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet callback that is also told when the sheet view is attached and laid out; slides
 * are ignored unless a subclass cares.
 */
public abstract class SheetCallbackBase extends BottomSheetBehavior.BottomSheetCallback {
    public void onViewAttached(View view) {
    }

    public void onViewLaidOut(View view) {
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
