package unnamed;

import android.view.View;

/**
 * Focus listener of the net item dialog fields. kind 0 (amount field): on leaving, the amount is
 * reformatted and a gross price rescaled. kind 1 (price field): on leaving, the typed price is
 * applied to the current amount.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final NetItemAddController controller;
    public final int kind;

    public FocusListener(NetItemAddController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Nothing happens when the field gains focus.
        if (hasFocus) {
            return;
        }
        if (kind == 0) {
            controller.formatInput();
        } else {
            controller.setAmount(controller.readInput());
        }
    }
}
