/*
 * Click listener created with a NewProductDialog and an integer tag that selects the onClick
 * branch; the dialog itself is not stored.
 */
package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.ui.product.NewProductDialog;

public final class ClickHandler implements View.OnClickListener {
	public final int tag;

	public ClickHandler(final NewProductDialog control, int tag) {
        super();
		this.tag = tag;
    }
    
    @Override
    public void onClick(View view) {
		switch (tag) {
			case 0:
				throw null;
			default:
				throw null;
		}
    }
}
