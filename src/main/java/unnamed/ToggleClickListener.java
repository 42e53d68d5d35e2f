/*
 * Switches a text view between collapsed and expanded when clicked. The state is kept in the
 * activity's loaded flag, and a label is updated to name the next action.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import pl.com.galnolix.android.ksmanager.TKsManagerPurchaseAndHistory;
import pl.com.galnolix.android.inventapp.R;

public final class ToggleClickListener implements View.OnClickListener {
    public final TKsManagerPurchaseAndHistory activity;
    public final TextView toggleLabel;
    public final TextView contentView;

    public ToggleClickListener(TKsManagerPurchaseAndHistory tKsManagerPurchaseAndHistory, TextView textView, TextView textView2) {
        this.activity = tKsManagerPurchaseAndHistory;
        this.toggleLabel = textView;
        this.contentView = textView2;
    }

    @Override
    public final void onClick(View view) {
        TKsManagerPurchaseAndHistory tKsManagerPurchaseAndHistory = this.activity;
        boolean z = tKsManagerPurchaseAndHistory.loaded;
        tKsManagerPurchaseAndHistory.loaded = !z;
        TextView textView = this.toggleLabel;
        TextView textView2 = this.contentView;
        // z is the state before the click. When true, the content collapses to 4 lines and the
        // label offers expand; when false, the content expands to 100 lines and the label offers
        // collapse. The flag is flipped first, so repeated clicks alternate.
        if (z) {
            textView2.setMaxLines(4);
            textView.setText(tKsManagerPurchaseAndHistory.getResources().getString(R.string.button_expand));
        } else {
            textView.setText(tKsManagerPurchaseAndHistory.getResources().getString(R.string.button_collapse));
            textView2.setMaxLines(100);
        }
    }
}
