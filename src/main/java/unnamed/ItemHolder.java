package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one row of the KsManager licence list (LicenseListAdapter).
 */
public final class ItemHolder {
    public CheckBox checkBox;
    public TextView nameView;
    public TextView amountView;
}
