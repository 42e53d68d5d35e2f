/*
 * One long-click listener class serves three owners: caseId picks the behaviour and target holds
 * the owning object. Cases 0 and 1 open a ProductSearchCriteria dialog in the child fragment
 * manager of a document item list or a product list fragment. Any other case inflates a tooltip
 * popup for a TooltipPreference below the clicked view. Every case returns true, so the long click
 * is consumed.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.settings.preference.TooltipPreference;
import pl.com.galnolix.android.inventapp.ui.dialog.ProductSearchCriteria;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int caseId;
    public final Object target;

    public LongClickHandler(int i, Object obj) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        int caseId = this.caseId;
        Object target = this.target;
        switch (caseId) {
            case 0: {
                // target must have the type the case expects; any other type throws
                // ClassCastException.
                Fragment fragment = (DocumentItemListFragment) target;
                ProductSearchCriteria criteria = new ProductSearchCriteria();
                criteria.setArguments(new Bundle());
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                // requireNonNull fails here, before show is called, if the fragment has no child
                // fragment manager.
                Objects.requireNonNull(childFragmentManager);
                criteria.show(childFragmentManager, "ProductSearchCriteria");
                return true;
            }
            case 1: {
                Fragment fragment = (ProductListFragment) target;
                ProductSearchCriteria criteria = new ProductSearchCriteria();
                criteria.setArguments(new Bundle());
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Objects.requireNonNull(childFragmentManager);
                criteria.show(childFragmentManager, "ProductSearchCriteria");
                return true;
            }
            default: {
                TooltipPreference preference = (TooltipPreference) target;
                View tooltipView = LayoutInflater.from(preference.getContext()).inflate(R.layout.popup_preference_tooltip, null);
                ((TextView) tooltipView.findViewById(R.id.tooltip_message)).setText(preference.tooltipResId);
                // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT sizes, so the popup is
                // full width and as tall as the message.
                PopupWindow window = new PopupWindow(tooltipView, -1, -2);
                window.setOutsideTouchable(true);
                // Focusable together with outside-touchable lets a tap outside the popup dismiss
                // it.
                window.setFocusable(true);
                // The popup is anchored under the long-pressed view, 10 pixels lower.
                window.showAsDropDown(view, 0, 10);
                return true;
            }
        }
    }
}
