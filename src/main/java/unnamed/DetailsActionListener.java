package unnamed;

import android.os.SystemClock;
import android.view.View;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;

/**
 * Buttons of the product card: 0 drops the edited location text (shows the product again),
 * 1 saves it, 2 tells that the demo database has these actions disabled, 3 closes the card.
 */
public final class DetailsActionListener implements View.OnClickListener {
    public final ProductDetailsFragment fragment;
    public final int kind;
    public long lastClickTime = 0L;

    public DetailsActionListener(ProductDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        ProductDetailsFragment f = this.fragment;
        switch (kind) {
            case 0:
                f.updateView();
                return;
            case 1:
                f.saveNotes();
                return;
            case 2:
                TAppInvent.notifier.showInfo(f.requireActivity(), R.string.txt_demo_disabled);
                return;
            default:
                f.dismiss();
        }
    }
}
