package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Settles a side sheet towards targetState: while the drag helper still moves the sheet, the next
 * step is posted again (settlingPosted marks a step waiting).
 */
public final class SheetController {
    public final SideSheetBehavior behavior;
    public final View sheet;
    public boolean settlingPosted;
    public int targetState;
    public Runnable step;

    public SheetController(SideSheetBehavior behavior, View sheet) {
        this.behavior = behavior;
        this.sheet = sheet;
    }

    public void startSettling(int state) {
        this.targetState = state;
        if (this.sheet != null && !this.settlingPosted && this.step != null) {
            this.sheet.postOnAnimation(this.step);
            this.settlingPosted = true;
        }
    }
}
