/*
 * Reads the provider's bounds first, then calls refresh, and keeps the provider.
 */
package unnamed;

import android.graphics.Rect;

public final class ClipBoundsHolder {
    public final Rect bounds;
    public final BoundsProvider source;

    public ClipBoundsHolder(BoundsProvider provider) {
        this.source = provider;
        this.bounds = provider.getBounds();
        provider.refresh();
    }
}
