/*
 * Click-style action that moves a side sheet to a state fixed at construction. perform always
 * returns true, marking the event as handled.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetStateAction implements ActionListener2 {
    public final SideSheetBehavior behavior;
    public final int state;

    public SideSheetStateAction(SideSheetBehavior sideSheetBehavior, int state) {
        this.behavior = sideSheetBehavior;
        this.state = state;
    }

    @Override
    public final boolean perform(View view) {
        this.behavior.setState(this.state);
        return true;
    }
}
