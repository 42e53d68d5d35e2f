package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;

/**
 * Tap on the location icon of the product card (kind 1): opens the location text for editing,
 * with the buttons to drop or save it.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final ProductDetailsFragment fragment;
    public final View view;
    public final int kind;

    public PhotoClickListener(ProductDetailsFragment fragment, View view, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ProductDetailsFragment f = this.fragment;
        f.notesField.setEnabled(true);
        f.notesField.requestFocus();
        f.previousButton.setVisibility(View.VISIBLE);
        f.nextButton.setVisibility(View.VISIBLE);
    }
}
