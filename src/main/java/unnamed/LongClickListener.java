package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

/**
 * Long presses: on the search button of the document item list (kind 0) the code entry dialog
 * opens; on the search icon of the product list (kind 1) a text entry dialog opens. Long presses
 * on the custom menu's user and sync rows (target first) are not consumed.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;
    public final boolean targetFirst;

    public LongClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.targetFirst = false;
    }

    public LongClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.targetFirst = true;
    }

    @Override
    public boolean onLongClick(View v) {
        if (targetFirst) {
            return false;
        }
        if (kind == 0) {
            ((DocumentItemListFragment) target).showCodeDialog();
            return true;
        }
        ProductListFragment fragment = (ProductListFragment) target;
        if (fragment.getChildFragmentManager().findFragmentByTag("EnterText") == null) {
            fragment.editTextDialog = new DialogEditText(fragment, fragment.getString(R.string.hint_search_view),
                    fragment.query, fragment.getString(R.string.txt_enter_description), -1);
            fragment.editTextDialog.show(fragment.getChildFragmentManager(), "EnterText");
        }
        return true;
    }
}
