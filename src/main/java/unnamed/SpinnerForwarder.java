/*
 * Touch forwarder for a spinner. When a drag gesture starts forwarding, it opens the spinner's
 * popup if needed, and it reports the helper as the popup that receives the forwarded events.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerForwarder extends ForwardingTouchListener {

    public final AppCompatSpinner spinner;
    public final DropDownPopup helper;

    public SpinnerForwarder(AppCompatSpinner anchor, AppCompatSpinner spinner, DropDownPopup helper) {
        super(spinner);
        this.spinner = anchor;
        this.helper = helper;
    }

    // shows the spinner's popup unless it is already showing
    @Override
    public final boolean onForwardingStarted() {
        AppCompatSpinner spinner = this.spinner;
        if (spinner.getInternalPopup().a()) {
            // Both paths return true, so the result does not depend on whether the popup was
            // already open.
            return true;
        }
        // The popup is opened with the spinner's current text direction and alignment.
        spinner.T.n(spinner.getTextDirection(), spinner.getTextAlignment());
        return true;
    }

    @Override
    public final DismissableDialog getPopup() {
        return this.helper;
    }
}
