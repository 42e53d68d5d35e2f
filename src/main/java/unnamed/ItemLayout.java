/*
 * Record of an item's title, x and y position, minimum size, depth and span count; children starts
 * null until assigned.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemLayout {
	public final int depth;
	public final int minSize;
	public final int spanCount;
	public final int x;
	public final int y;
	public final String title;
	public ArrayList children;
	public ItemLayout(String title, int x, int minSize, int y, int depth, int spanCount) {
		this.title = title;
		this.x = x;
		this.y = y;
		this.depth = depth;
		children = null;
		this.spanCount = spanCount;
		this.minSize = minSize;
	}
}
