package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import pl.com.galnolix.android.inventapp.ui.dialog.ProductSearchCriteria;

/**
 * Buttons of ProductSearchCriteria: kind 0 (OK) stores the checked search fields in the app
 * preferences under the keys the dialog reads them from, then closes; kind 1 (Cancel) closes.
 */
public final class CriteriaClickListener implements View.OnClickListener {
    public final ProductSearchCriteria dialog;
    public final int kind;

    public CriteriaClickListener(ProductSearchCriteria dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            SharedPreferences.Editor editor = InventApp.getPrefs().edit();
            editor.putBoolean("ProductSearchCriteria/Name", dialog.nameCheckBox.isChecked());
            editor.putBoolean("ProductSearchCriteria/Code", dialog.codeCheckBox.isChecked());
            editor.putBoolean("ProductSearchCriteria/Location", dialog.locationCheckBox.isChecked());
            editor.putBoolean("ProductSearchCriteria/SWW", dialog.swwCheckBox.isChecked());
            editor.putBoolean("ProductSearchCriteria/ShopCode", dialog.shopCodeCheckBox.isChecked());
            editor.putBoolean("ProductSearchCriteria/Comment1", dialog.comment1CheckBox.isChecked());
            editor.apply();
        }
        dialog.dismiss();
    }
}
