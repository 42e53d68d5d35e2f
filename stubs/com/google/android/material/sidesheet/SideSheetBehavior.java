// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior (material 1.8+; the material
// 1.4.0 has no side sheets). Only the members the app's code reads: the state
// (h), the drag helper (i), the sheet geometry (l, m, n, o) and the internal state setter (x).
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    /** The current state. */
    public int h = STATE_HIDDEN;
    /** The drag helper while the sheet is laid out. */
    public ViewDragHelper i;
    public int l;
    public int m;
    public int n;
    public int o;

    public int getState() {
        return h;
    }

    public void setState(int state) {
        x(state);
    }

    /** Sets the state without animating. */
    public void x(int state) {
        this.h = state;
    }

    /** The sheet's view while it is laid out. */
    public java.lang.ref.WeakReference<V> viewRef;

    /** Moves the sheet to the state; this stand-in sets it at once, without animating. */
    public void startSettling(View child, int state, boolean isReleasingView) {
        x(state);
    }
}
