/*
 * Looks up a list row's two text views, two icons and badge once, so later binding does not search
 * the view tree again.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViewHolder {
    public final ImageView badgeView;
    public final ImageView iconView;
    public final ImageView secondIconView;
    public final TextView subtitleView;
    public final TextView titleView;

    public ListItemViewHolder(View view) {
        // findViewById returns null when the row layout lacks an id, and that field then stays
        // null.
        this.titleView = (TextView) view.findViewById(android.R.id.text1);
        this.subtitleView = (TextView) view.findViewById(android.R.id.text2);
        this.iconView = (ImageView) view.findViewById(android.R.id.icon1);
        this.secondIconView = (ImageView) view.findViewById(android.R.id.icon2);
        this.badgeView = (ImageView) view.findViewById(R.id.badge);
    }
}
